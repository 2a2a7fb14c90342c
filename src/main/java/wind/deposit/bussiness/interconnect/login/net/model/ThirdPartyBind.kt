package wind.deposit.bussiness.interconnect.login.net.model

/**
 * The body of the trade reply to BIND_THIRD_PARTY_ACCOUNT: result 0 bound, 1 the WeChat account is
 * bound to another account (a bind with flag 1 moves it).
 */
class ThirdPartyBind {
    var result: Int = 0
}
