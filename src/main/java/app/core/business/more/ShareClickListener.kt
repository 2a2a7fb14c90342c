package app.core.business.more

import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.R
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate
import wind.deposit.bussiness.recommend.webshell.model.ShareContent

/**
 * Shares the app (its share title and description, with the app logo) through the share popup.
 */
class ShareClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        val content = ShareContent()
        content.title = context.getString(R.string.share_app_title)
        content.description = context.getString(R.string.share_app_desc)
        val shareDelegate = ShareDelegate(context)
        shareDelegate.setShareContent(content)
        shareDelegate.showSharePopView()
    }
}
