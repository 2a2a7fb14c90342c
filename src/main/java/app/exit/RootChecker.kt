package app.exit

import android.os.Build
import app.support.LiteCache
import java.io.File

/**
 * Strict emulator test: qemu files and properties and the emulator's build names. The verdict is
 * kept in LiteCache under [cacheKey] ("1"/"0") and the matched signs under [fallbackKey].
 */
object RootChecker {
    const val cacheKey = "emulator_strict"
    const val fallbackKey = "emulator_strict_detail"

    private val qemuFiles = arrayOf(
        "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/goldfish_pipe"
    )

    fun isEmulatorAbsolutely(): Boolean {
        val signs = StringBuilder()
        qemuFiles.filter { File(it).exists() }.forEach { signs.append("file:").append(it).append(',') }
        if (systemProperty("ro.kernel.qemu") == "1") signs.append("ro.kernel.qemu,")
        if (Build.HARDWARE in arrayOf("goldfish", "ranchu", "vbox86")) signs.append("hardware:${Build.HARDWARE},")
        if (Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.startsWith("sdk_gphone")
            || Build.PRODUCT in arrayOf("sdk", "google_sdk", "sdk_x86", "vbox86p")
        ) {
            signs.append("build:${Build.PRODUCT},")
        }
        val isEmulator = signs.isNotEmpty()
        runCatching {
            LiteCache.putString(cacheKey, if (isEmulator) "1" else "0")
            LiteCache.putString(fallbackKey, "|emulatorSigns=[$signs]")
        }
        return isEmulator
    }

    private fun systemProperty(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, key) as String?
    } catch (e: Throwable) {
        null
    }
}
