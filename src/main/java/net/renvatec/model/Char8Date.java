package net.renvatec.model;

/** A date as its 8 characters yyyyMMdd. */
public class Char8Date {
    private String value;

    public Char8Date() {
    }

    public Char8Date(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
