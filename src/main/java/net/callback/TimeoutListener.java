package net.callback;

/** Told when a watched request has not finished by its deadline. */
public interface TimeoutListener {
    void onTimeout(Object result, int errorCode);
}
