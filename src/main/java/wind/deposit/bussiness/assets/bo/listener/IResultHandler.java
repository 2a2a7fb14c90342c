/*
 * Callback pair for a keyed request: result text on success, error code on failure.
 */
package wind.deposit.bussiness.assets.bo.listener;

public interface IResultHandler {
    void onHandler(String key,String result);
    void onError(String key, String errCode);
}
