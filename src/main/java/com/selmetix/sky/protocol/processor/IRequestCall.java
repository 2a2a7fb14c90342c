package com.selmetix.sky.protocol.processor;

/** Receives a RequestBundle's parsed reply, or its error code (-9999 timeout, -1 not sent). */
public interface IRequestCall<T> {
    default void call(T response) {
    }

    default void call2(T response, int serialNum) {
        call(response);
    }

    default void error(int errorCode, int serialNum) {
    }
}
