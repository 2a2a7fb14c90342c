/*
 * Receives either a value of type T or an integer error code.
 */
package app.login.ui.observe;

public interface ValueCallback2<T> {
    void onValue(T value);


    void onError(int code);
}
