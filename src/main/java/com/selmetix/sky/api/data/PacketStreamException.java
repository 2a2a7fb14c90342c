package com.selmetix.sky.api.data;

/**
 * Stream Read Exception
 */
public class PacketStreamException extends Exception {
    private static final long serialVersionUID = -969116963936600191L;

    /**
     * @param need number of bytes nedded read
     */
    public PacketStreamException(int need) {
        // The message includes the number of bytes the read needed.
        super("PacketStreamException: available is less than " + need);
    }

}
