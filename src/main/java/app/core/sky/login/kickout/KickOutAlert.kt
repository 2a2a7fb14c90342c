package app.core.sky.login.kickout

import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.sky.SkyProcessor
import sky.client.SkyClient
import sky.client.subscribe.SubscribeItem
import sky.client.subscribe.SubscribeListener
import sky.client.subscribe.SubscriptionRequest

/**
 * The kick-out alert: a subscription (sub-protocol 9, key "kickout") on the logged-in session.
 * When the server publishes on it because the account logged in elsewhere (body: int type,
 * int code), the session ends as kicked out through SkyProcessor.onError.
 */
class KickOutAlert : SubscribeListener {
    @Volatile
    var client: SkyClient? = null

    @Volatile
    var subscribeId = -1

    /** Subscribes on the current session; again when force, else only if not yet on it. */
    @Synchronized
    fun subscribe(force: Boolean) {
        val session = SkyProcessor.getInstance().session ?: return
        if (!force && session === client && subscribeId >= 0) return
        val manager = session.subscribeManager ?: return
        val id = SubscriptionRequest(manager, SUB_PROTOCOL).subscriptionId
        val subscription = manager.subscriptions.elementAt(id)
        subscription.listener = this
        val item = SubscribeItem(KEY.toByteArray())
        item.count = 1
        item.pending = true
        subscription.group.items.add(item)
        client = session
        subscribeId = id
        session.subscribeForServer(this)
    }

    /** True when the current session holds the subscription and the server confirmed it. */
    fun isSubscribed(): Boolean {
        val session = SkyProcessor.getInstance().session ?: return false
        if (session !== client || subscribeId < 0) return false
        val subscription = session.getSubscription(subscribeId) ?: return false
        return subscription.listener === this && subscription.group.items.any { it.active }
    }

    override fun onPublish(subscribeId: Short, data: PacketStream) {
        if (subscribeId.toInt() != this.subscribeId) return
        val type = data.readInt()
        val code = data.readInt()
        SkyProcessor.getInstance().onError(type, code)
    }

    companion object {
        const val SUB_PROTOCOL: Byte = 9
        const val KEY = "kickout"

        @JvmField
        val instance = KickOutAlert()
    }
}
