package net.renvatec.model;

/** A command text carried as a string. */
public class CommondString {
    private String value;

    public CommondString() {
    }

    public CommondString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
