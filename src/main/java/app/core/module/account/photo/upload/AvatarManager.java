package app.core.module.account.photo.upload;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.core.module.account.photo.upload.callback.UploadCallback;
import app.trade.AccountManager;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/**
 * The user's avatar: after an upload the account is read again so its photo path is the new one;
 * on logout the cached avatar images are dropped.
 */
public class AvatarManager {

	private static final AvatarManager INSTANCE = new AvatarManager();

	/** The user whose avatar is being uploaded. */
	public UserInfo curUserInfo;

	public static AvatarManager getInstance() {
		return INSTANCE;
	}

	public void clearCache() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/** Reads the account again into userInfo and reports the new avatar. */
	public static class AvatarUploadRequest implements Runnable {

		public final AvatarManager manager;
		public final UserInfo userInfo;
		public final int accountId;
		public final UploadCallback callback;

		public AvatarUploadRequest(AvatarManager manager, UserInfo userInfo, int accountId, UploadCallback callback) {
			this.manager = manager;
			this.userInfo = userInfo;
			this.accountId = accountId;
			this.callback = callback;
		}

		@Override
		public void run() {
			AccountManager.getService().getUserAccountInfo((code, msg, nextStep, account) -> {
				if ("E0000".equals(code) && account != null) {
					userInfo.setUserAccount(account);
					manager.curUserInfo = null;
					callback.onSuccess(accountId, userInfo);
				} else {
					callback.onFailure(null, -1, null);
				}
			});
		}
	}
}
