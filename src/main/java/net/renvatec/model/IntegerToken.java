package net.renvatec.model;

/** The token of one request: its serial number, or a negative error value. */
public class IntegerToken extends Token<Integer> {
    public IntegerToken(int value) {
        super(value);
    }
}
