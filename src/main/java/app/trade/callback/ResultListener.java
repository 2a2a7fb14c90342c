/*
 * Callback contract with two events: an error report carrying its error data, and user info
 * delivered with a router number.
 */
package app.trade.callback;

import wind.deposit.bussiness.interconnect.model.UserInfo;

public interface ResultListener {
    void onError(String errorNo, int errorCode, com.selmetix.sky.protocol.model.Error error);
    void onUserInfo(int router, UserInfo userInfo);
}
