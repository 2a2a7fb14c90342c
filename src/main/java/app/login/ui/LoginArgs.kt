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

    val countryCode: String?
        get() = bundle.getString("country_code")

    val account: String?
        get() = bundle.getString("login_account")

    /**
     * Setters return this so calls can be chained.
     */
    fun setCountryCode(areaCode: String): LoginArgs {
        bundle.putString("country_code", areaCode)
        return this
    }

    fun setFragmentType(type: Int): LoginArgs {
        bundle.putInt("fragmentType", type)
        return this
    }

    fun setAccount(username: String?): LoginArgs {
        bundle.putString("login_account", username)
        return this
    }

}
