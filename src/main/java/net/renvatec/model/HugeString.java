package net.renvatec.model;

/** A string sent with an int length instead of a u16 one. */
public class HugeString {
    private String value;

    public HugeString() {
    }

    public HugeString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
