package account.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import wind.deposit.bussiness.more.PrivacySettingActivity

/**
 * Opens this app's details page in system settings from the privacy settings screen, where the
 * user manages the app's permissions.
 */
internal class PermissionManageClickListener(private val activity: PrivacySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
