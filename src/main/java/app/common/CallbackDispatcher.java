/*
 * Two static methods that take a Callback2 plus one or two int codes and a message.
 */
package app.common;

public final class CallbackDispatcher {
    public static void dispatchError(Callback2 callback2, int i, int i2, String str) {
    }
    public static void dispatchShortError(Callback2 callback2, int i, String str) {
    }
}
