package app.wifi

import android.content.Context
import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** The wrapper hands out the wrapped manager's Wi-Fi info with the MAC address hidden, and passes its switches on. */
@RunWith(RobolectricTestRunner::class)
class WifiManagerWrapperTest {
    @Test
    fun connectionInfoHidesTheMacAddress() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setMacAddress("02:11:22:33:44:55")
        shadowOf(info).setSSID("office")
        shadowOf(wifi).setConnectionInfo(info)
        val wrapper = WifiManagerWrapper(wifi)

        val shown = wrapper.connectionInfo
        assertEquals("", shown.macAddress)
        assertEquals(wifi.connectionInfo.ssid, shown.ssid)
        wrapper.setWifiEnabled(false)
        assertFalse(wifi.isWifiEnabled)
    }
}
