/*
 * Static entry points that take a Callback2 with an error code, optional sub-code and message.
 */
package app.common;

public final class CallbackDispatcher {
    public static void dispatchError(Callback2 callback, int code, int subCode, String msg) {
    }
    public static void dispatchShortError(Callback2 callback, int code, String msg) {
    }
}
