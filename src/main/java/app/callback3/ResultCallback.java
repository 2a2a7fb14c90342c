/*
 * Callback contract that reports either a typed success or an error code with a message, each with
 * a next step and an extra object.
 */
package app.callback3;

public interface ResultCallback<T>
{
    void onSuccess(T result, int nextStep, Object extra);
    
    void onError(String code, String msg, int nextStep, Object extra);
}
