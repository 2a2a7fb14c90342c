package net.renvatec.listener;

/**
 * States of one request: preRequest before it is sent, postRequest when it succeeded, error when
 * it failed (with the server's code where there is one); callback hands on a result where the
 * request gives one.
 */
public interface BaseRequestStateListener {
    void preRequest();

    void postRequest();

    void error(String errorMsg);

    void error(String errorMsg, int errorCode);

    default void callback(Object result) {
    }
}
