package app.diagnose.ui

import android.widget.TextView
import app.sky2.ServerList
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.interconnect.about.HideSettingActivity

@RunWith(RobolectricTestRunner::class)
class DiagnoseDialogTest {
    /** The hidden settings' server entry opens the diagnose dialog listing the server addresses the app holds. */
    @Test
    fun theServerEntryOpensTheDiagnoseDialogWithTheServerList() {
        Consent.agree()
        // a server node as the Sky session hands it over
        ServerList.getInstance().updateServer("FundGateway", "127.0.0.1:8443")
        val activity = Robolectric.buildActivity(HideSettingActivity::class.java).create().start().get()

        activity.findViewById<android.view.View>(R.id.layout_server_list).performClick()
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.findFragmentByTag("DiagnoseDialog") as DiagnoseDialog
        val list = dialog.requireView().findViewById<TextView>(R.id.tv_server_list).text.toString()
        assertTrue(list, list.contains("fundgateway : 127.0.0.1:8443\n"))
    }
}
