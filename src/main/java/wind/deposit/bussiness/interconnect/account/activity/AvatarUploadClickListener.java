/*
 * Confirms an avatar change: the dialog's positive button encodes an MD5 digest of a fixed label
 * and starts an AvatarUploadTask on a new thread, which reads the photo path and session user from
 * this listener's fields.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.DialogInterface;

import common.codec.ByteEncoder;
import common.codec.Md5Digest;

import wind.deposit.bussiness.interconnect.model.UserInfo;

public class AvatarUploadClickListener implements DialogInterface.OnClickListener {

	public final AccountInfoActivity activity;

	public final String filePath;

	public final UserInfo info;

	public AvatarUploadClickListener(AccountInfoActivity activity, String filePath, UserInfo info) {
		this.activity = activity;
		this.filePath = filePath;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String value = new String(ByteEncoder.encode(new Md5Digest().getDigest("account_set")));
		new Thread(new AvatarUploadTask(this, value)).start();
	}

}
