package wind.deposit.bussiness.interconnect.login.net.model

/** The body of the trade reply to BIND_THIRD_PARTY_ACCOUNT; only the result code is read. */
class ThirdPartyBind
