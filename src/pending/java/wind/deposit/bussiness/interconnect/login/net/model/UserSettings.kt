package wind.deposit.bussiness.interconnect.login.net.model

/** The user's setting the login screen fetches: settingStatus 1 turns the smart text on. */
class UserSettings {
    var settingStatus: Int = 0
}
