/*
 * Posted to the activity after an upload returns no URL, it reloads the user icon from session
 * data.
 */
package wind.deposit.bussiness.interconnect.account.activity;

public class IconRefreshTask implements Runnable {

	public final AvatarUploadTask uploadTask;

	public IconRefreshTask(AvatarUploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	@Override
	public void run() {
		AccountInfoActivity.reloadUserIcon(uploadTask.clickListener.activity);
	}

}
