package app.core.module.account.ui.task;

import android.widget.Toast;
import account.profile.PhotoPermissionRunnable;
import app.common.util.AppHelper;
import app.permission.PermissionHelper;
import app.util.AppUtils2;
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity;

/** With camera and storage allowed the avatar photo picker opens; a refusal is told. */
public class PermissionCallback implements PermissionHelper.PermissionCallback {

	public final AccountInfoActivity activity;

	public PermissionCallback(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
		AppHelper.trackUserAction("922400040018");
		activity.post(PhotoPermissionRunnable.INSTANCE);
	}

	@Override
	public void onDenied(String permission) {
		AppUtils2.showToast("没有相机与文件权限，将无法上传", Toast.LENGTH_SHORT);
	}

	@Override
	public void onCancel() {
	}
}
