/*
 * When a dialog button is clicked, saves a download record for the short URL under the current
 * account, then starts downloading the full URL and hands the result to the given callback.
 */
package app.net

import android.content.DialogInterface
import app.session2.SessionManager
import base.BaseActivity
import com.selmetix.db.CommDao
import wind.deposit.pdf.model.PdfDownloadRecord

class PdfConfirmListener(private val simpleUrl: String,
                         private val context: BaseActivity,
                         private val url: String,
                         private val callback: PdfViewCallback): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val entity = PdfDownloadRecord()
        entity.url = simpleUrl
        // Uses an empty account id when there is no session or user info; toString turns AccountID
        // into text.
        entity.accountId = (SessionManager.getInstance()?.userInfo?.AccountID ?: "").toString()
        entity.createTime = System.currentTimeMillis()
        CommDao.getInstance().createOrUpdateByKey(entity, PdfDownloader::class.java)
        PdfDownloader.download(context, url, callback)
    }

}
