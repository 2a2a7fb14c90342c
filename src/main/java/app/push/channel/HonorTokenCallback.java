package app.push.channel;

import com.hihonor.push.sdk.HonorPushCallback;

import app.common.util.AppHelper;
import wind.push.PushInit;
import wind.push.obj.PrivateChannelInfo;

/**
 * Bound to HonorPushCallback with String as its result type: the Honor push token is uploaded and
 * kept as the private channel, like the other vendors' tokens (platform 4).
 */
public class HonorTokenCallback implements HonorPushCallback<String> {

    @Override
    public void onSuccess(String token) {
        PushInit.writeDebugFileLog("wPushLib", "  @@ 荣耀 @@  onToken ::" + token);
        PushCommUtil.uploadPushRegisterInfo(PushInit.getContext(), PushInit.PUSH_PLATFORM_HONOR, token);
        PrivateChannelInfo channelInfo = new PrivateChannelInfo(PushInit.PUSH_PLATFORM_HONOR);
        channelInfo.setTokenId(token);
        AppHelper.savePrivatePushChannel(channelInfo);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        PushInit.writeDebugFileLog("wPushLib", "  @@ 荣耀 @@  getPushToken failed ::" + errorCode + " " + errorMessage);
    }
}
