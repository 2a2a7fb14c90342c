/*
 * Callback contract: one success value, or an error with a code, optional sub-code and message.
 */
package app.common;

public interface Callback2<T> {
    void call(T t);
    void error(int code, int subCode, String msg);
    void error(int code, String msg);
}
