package app.update.task

import android.util.Base64

/**
 * Picks the server base address from the mutable environment value: 4 and 8 have their own
 * addresses, and 2 or any other value falls back to defaultUrl.
 */
object ServerUrls {


    /**
     * 环境为4时使用的地址
     */
    val urlForEnv4: String = String(Base64.decode("aHR0cDovLzEwLjIwMi4xMDcuMzE6ODg2Ng==", Base64.DEFAULT))

    /**
     * 环境为8时使用的地址
     */
    val urlForEnv8: String = String(Base64.decode("aHR0cDovLzE4MC45Ni44LjE3Mw==", Base64.DEFAULT))

    /**
     * 默认地址，环境为2或其他值时使用
     */
    var defaultUrl: String = String(Base64.decode("aHR0cDovL25ld3Mud2luZGluLmNvbQ==", Base64.DEFAULT))

    // 当前环境
    var environment: Int = 2

    @JvmStatic
    fun getBaseUrl(): String {
        // Read on every call, so changing environment or defaultUrl affects later requests.
        return when (environment) {
            4 -> urlForEnv4
            2 -> defaultUrl
            8 -> urlForEnv8
            else -> defaultUrl
        }
    }
}
