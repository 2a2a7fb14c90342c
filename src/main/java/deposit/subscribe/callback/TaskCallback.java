/*
 * Receives the single final outcome of a task group's batch.
 */
package deposit.subscribe.callback;

public interface TaskCallback {
    void onError(int errorCode);

    void onSuccess();
}
