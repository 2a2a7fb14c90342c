/*
 * Deserializes a nested object stored as a length-prefixed byte block. The block is copied out of
 * the stream and parsed into a new instance of clazz through its own PacketStream.
 */
package com.selmetix.sky.business.faster.converter

import com.selmetix.sky.api.data.PacketStreamException
import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.sky.protocol.interf.SkyResponseConverter
import net.renvatec.model.util.SkySerialUtil
import java.lang.reflect.Field

class ByteArrayToObject : SkyResponseConverter {
    override fun convert(stream: PacketStream, parent: Any, originClazz: Class<*>, field: Field, clazz: Class<*>): Any? {
        val stringLen = stream.readInt()
        // a negative length is taken as an unsigned 16-bit value
        val fixLen = if (stringLen < 0) stringLen and 0xFFFF else stringLen
        // For example, a read length of -65534 keeps only its low 16 bits and becomes 2.
        val data = ByteArray(fixLen)
        val inputStream = stream.inputStream
        // Throws before reading anything when fewer bytes remain than the length requires.
        if (inputStream == null || inputStream.available() < fixLen) throw PacketStreamException(fixLen)
        inputStream.read(data)
        val mPacketStream = PacketStream(data, 0, data.size, false)
        val obj: Any = SkySerialUtil.newInstance(clazz)
        return SkySerialUtil.serialClass(obj, mPacketStream, null, 0)
    }
}
