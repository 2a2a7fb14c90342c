/*
 * Returns the captcha token to the caller that started SendSafeVerifyCodeActivity, as the
 * "resultToken" extra of a RESULT_OK intent.
 */
package app.verify

import android.app.Activity
import android.content.Intent
import wind.deposit.bussiness.verify.SendSafeVerifyCodeActivity

internal class TokenResultRunnable(private val activity: SendSafeVerifyCodeActivity, private val token: String) : Runnable {
    override fun run() {
        val intent = Intent()
        intent.putExtra("resultToken", token)
        // setResult has to run before finish, or the starting screen receives no result.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
