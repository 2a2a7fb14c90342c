package app.device.id

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdentifierTest {
    /** The device id the login sends is made once and kept; the fingerprint is its tail. */
    @Test
    fun theDeviceIdSurvivesARestartAndTheFingerprintIsItsTail() {
        val app = RuntimeEnvironment.getApplication()
        val id = DeviceIdentifier.loadDeviceId(app)

        DeviceIdentifier.cachedDeviceId = null
        DeviceIdentifier.cachedAndroidId = ""
        assertEquals(id, DeviceIdentifier.loadDeviceId(app))
        assertEquals(id.takeLast(20), DeviceIdentifier.getFingerprint(app, 20))
    }
}
