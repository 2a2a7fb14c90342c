/*
 * Logs the string carried at the start of each received message's serialized bytes under the
 * "sky_iolist" tag.
 */
package app.sky

import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.data.PacketStreamException
import com.selmetix.sky.api.data.SkyMessage
import app.sky2.callback.RequestCallback
import base.lib.sky.protocol.stream.PacketStream
import java.io.IOException

object SkyMessageReceiver : RequestCallback {
    override fun onSkyMessageReceive(message: SkyMessage?) {
        // The message must be non-null. The reader spans the whole payload from offset 0.
        val reader = PacketStream(message!!.serializedData, 0, message.serializedData.size, false)
        try {
            val casObj = reader.readString()
            Logger.getInstance().writeLog("sky_iolist", "wrapper响应：$casObj")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: PacketStreamException) {
            e.printStackTrace()
        } finally {
            // Closing here releases the reader even when the read fails.
            reader.close()
        }
    }
}
