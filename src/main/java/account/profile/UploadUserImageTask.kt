/*
 * Background upload of the chosen avatar file, queued by ImageConfirmListener. doInBackground
 * picks the upload URL, builds the form fields and hands the file to UploadHelper with an
 * ImageUploadCallback. onSuccess does nothing, so all feedback to the user comes from that
 * callback.
 */
package account.profile

import android.text.TextUtils
import app.site.SiteConfig
import app.session2.SessionManager
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.SkyProcessor
import java.io.File
import java.util.HashMap
import upload.UploadHelper
import wind.logging.LogHelper2

internal class UploadUserImageTask(private val imageType: String, private val portrait: String, private val filePath: String, private val callback: ReviewStatusNotifier.UploadCallback): ThreadUtils.SimpleTask<Unit>()  {
    override fun onSuccess(result: Unit) {
    }

    override fun doInBackground() {
        val jfireConfig = SessionManager.getInstance().config
        val ss: String? = if (jfireConfig != null) jfireConfig.headPathUrl else null

        var url: String? = ss

        // URL priority: a selected site wins and builds an https URL. Otherwise the configured
        // headPathUrl is used, and only when it is null or empty is a URL built from the saved
        // site.
        if (SiteConfig.hasSelectedSite()) {
            url = StringBuilder("https://").append(SiteConfig.currentSiteUrl).append("/jfire/image/uploadUserImage.do").toString()
        } else if (TextUtils.isEmpty(url)) {
            val site = SiteConfig.readSavedSite()
            url = SiteConfig.buildUrl(true, site + "/jfire/image/uploadUserImage.do")
        }

        val params: MutableMap<String, String> = HashMap()
        params["imageType"] = imageType
        params["protrait"] = portrait
        val authData = SkyProcessor.instance.authData
        // Without auth data, the sessionId field is sent as an empty string rather than left out.
        var sessionId = ""
        if (authData != null) {
            sessionId = authData.sessionId
        }
        params["sessionId"] = sessionId
        params["appId"] = "YOUR_APP_ID"

        LogHelper2.logTagged("Log", "usericon", "upLoadUserImage")
        // If every source above left url null, url!! throws and the task ends before any upload.
        UploadHelper.upload(url!!, File(filePath), params, ImageUploadCallback(callback))
    }
}
