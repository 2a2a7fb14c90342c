/*
 * Receives a trade result: the code, message, next step and typed body, which can be null.
 */
package app.trade.request2;

public interface TradeResultListener<T>
{
    void onResult(String mode, String msg, int nextStep, T body);
}
