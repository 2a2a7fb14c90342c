/*
 * Callback that receives a request's code, message, next-step value and, when decodable, a typed
 * result.
 */
package wind.deposit.bussiness.community.bo.handler;

import wind.deposit.bussiness.community.bo.base.SnsResult;

public interface ISnsListener<T> {
    void onResult(String code, String message, int nextStep, SnsResult<T> result);
}
