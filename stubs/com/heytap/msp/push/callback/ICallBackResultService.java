// Stand-in for the OPPO (HeyTap) push SDK's registration callback (the SDK is not on a public
// registry): the results the app's OppoRegisterCallback receives.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID, String appPackage, String callBackParameter);

    void onUnRegister(int responseCode, String callBackParameter, String extra);

    void onError(int errorCode, String errorMessage, String callBackParameter, String extra);

    void onGetPushStatus(int responseCode, int pushStatus);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);
}
