package app.login.ui

import android.os.Bundle

class LoginArgs {

    val bundle = Bundle()

    val resultCode: Int
        get() = bundle.getInt("LOGIN_RESULT_CODE", 0)

    /** Extra login parameters; a map made here is kept in the bundle, so what is put in it stays. */
    @Suppress("UNCHECKED_CAST")
    val otherInfo: HashMap<String, String>
        get() = bundle.getSerializable("login_other_info") as HashMap<String, String>?
            ?: HashMap<String, String>().also { bundle.putSerializable("login_other_info", it) }

    val weixinCode: String?
        get() = bundle.getString("WeiXin_code")

    var countryCode: String?
        get() = bundle.getString("country_code")
        set(value) = bundle.putString("country_code", value)

    var account: String?
        get() = bundle.getString("login_account")
        set(value) = bundle.putString("login_account", value)

    var pwd: String?
        get() = bundle.getString("login_pwd")
        set(value) = bundle.putString("login_pwd", value)

    /** The page the login screen opens on (BaseLoginProxy reads "fragmentType"). */
    var fragmentType: Int
        get() = bundle.getInt("fragmentType")
        set(value) = bundle.putInt("fragmentType", value)
}
