package com.selmetix.util.hook;

/**
 * The exception which is thrown when a reflection error occurs.
 */
public class ReflectedException extends Exception {

    public ReflectedException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying reflection failure as the cause for stack traces.
     */
    public ReflectedException(String message, Throwable cause) {
        super(message, cause);
    }

}
