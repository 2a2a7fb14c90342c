package net.renvatec.interf;

/** A struct SkySerialUtil reads and writes field by field, in SerialUnit order. */
public interface SkySerialList {
    /**
     * True for a protocol struct: one whose absence (presence byte 0) reads as null. The new
     * framework's structs (com.selmetix.sky.*) declare no answer and are protocol structs.
     */
    default boolean isFromProtocal() {
        return true;
    }
}
