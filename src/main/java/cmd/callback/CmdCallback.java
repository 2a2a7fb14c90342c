/*
 * Single callback for a command outcome; failures arrive with a null payload.
 */
package cmd.callback;

public interface CmdCallback<T> {
    void onResult(String interfaceCode,String message,int nextStep,T data);
}
