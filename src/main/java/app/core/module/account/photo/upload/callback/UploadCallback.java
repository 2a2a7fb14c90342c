package app.core.module.account.photo.upload.callback;

import net.renvatec.model.Error;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/** The outcome of refreshing the user's avatar after an upload. */
public interface UploadCallback {

	void onSuccess(int accountId, UserInfo userInfo);

	void onFailure(String imgUrl, int errCode, Error error);
}
