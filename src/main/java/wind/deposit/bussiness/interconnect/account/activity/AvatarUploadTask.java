/*
 * Runs off the UI thread to upload the picked photo through ThirdPartyBinder with the encoded
 * digest; a non-empty returned URL and a non-null user lead to AccountInfoActivity.uploadAvatar,
 * otherwise it shows a toast and posts an IconRefreshTask.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.text.TextUtils;

import app.util.AppUtils2;

import app.core.module.account.photo.bind.ThirdPartyBinder;

public class AvatarUploadTask implements Runnable {

	public final AvatarUploadClickListener clickListener;

	public final String value;

	public AvatarUploadTask(AvatarUploadClickListener clickListener, String value) {
		this.clickListener = clickListener;
		this.value = value;
	}

	@Override
	public void run() {
		String imgUrl = ThirdPartyBinder.instance.uploadImage("png", value,
				clickListener.filePath);
		if (!TextUtils.isEmpty(imgUrl)) {
			if (clickListener.info != null) {
				AccountInfoActivity.startAvatarUpload(clickListener.activity, clickListener.info);
			}
		} else {
			AppUtils2.showToast("头像已上传，请等待审核", 2000);
			clickListener.activity.post(new IconRefreshTask(this));
		}
	}

}
