package app.core.sky.client.config

/** Whether a Sky channel skips the algorithm negotiation before its session login; it does not by default. */
object HandshakeConfig {
    @JvmField
    var removeHandCheck = false
}
