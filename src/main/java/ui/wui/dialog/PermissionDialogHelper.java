/*
 * Builds permission explanation texts from string resources and shows them in a CommonAlertDialog
 * with decline and allow buttons, or reports at once when the permissions are already held. Most
 * entry points pick a permission array and a description, then reach one of two
 * showPermissionDialog overloads. The two differ only in callback type: PermissionDialogCallBack
 * gets a single flag, while PermissionAgreeArrayCallBack also gets the array. Each dialog message
 * is msg1, then the description, then msg3. request instead hands the system request to
 * PermissionUtils together with an explain listener.
 */
package ui.wui.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import com.blankj.utilcode.util.PermissionUtils;

import h.m.s.util.CommonUtil2;
import app.support.AppContext;
import h.m.u.permission.PermissionManager;

import ui.permission.listeners.AgreeArrayClickListener;
import ui.permission.listeners.DenyArrayClickListener;
import ui.permission.listeners.DenyClickListener;
import ui.permission.listeners.DenyTapListener;
import ui.permission.listeners.GrantClickListener;
import ui.permission.listeners.GrantTapListener;
import ui.permission.listeners.PermissionExplainListener;

import wind.deposit.R;

public class PermissionDialogHelper {

	/**
	 * Built once in the static block as msg1, the file tip, then msg3, the same shape as the
	 * dialog messages below.
	 */
	public static String PERMISSION_STORAGE;

	/**
	 * The storage-needed text with its full stops removed, followed by msg2.
	 */
	public static String DENIED_STORAGE;

	public interface PermissionDialogCallBack {
		void permissionOK(boolean agree);
	}

	public interface PermissionAgreeArrayCallBack {
		void permissionAgree(boolean agree, String[] permissions);
	}

	static {
		// Runs once when the class is first initialized, so both strings keep the resource text
		// from that moment.
		StringBuilder buf = new StringBuilder(AppContext.getString(R.string.permission_allow_alert_tip_msg1));
		buf.append(AppContext.getString(R.string.permission_file_alert_tip));
		buf.append(AppContext.getString(R.string.permission_allow_alert_tip_msg3));
		PERMISSION_STORAGE = buf.toString();

		// Both the full-width '。' and the ASCII '.' are stripped before msg2 is appended.
		buf = new StringBuilder(AppContext.getString(R.string.need_storage_perssion).replace("。", "").replace(".", ""));

		buf.append(AppContext.getString(R.string.permission_allow_alert_tip_msg2));
		DENIED_STORAGE = buf.toString();
	}

	/**
	 * Shows the dialog without checking whether the permission is already granted. If context is
	 * not a FragmentActivity, nothing is shown and callBack is never called.
	 */
	public static void onlyShowStoragePermissionDialog(Context context, String permissionContent, PermissionDialogCallBack callBack) {
		StringBuilder buf = new StringBuilder(AppContext.getString(R.string.permission_allow_alert_tip_msg1));
		buf.append(permissionContent);
		buf.append(AppContext.getString(R.string.permission_allow_alert_tip_msg3));
		CommonAlertDialog commonAlertDialog = CommonAlertDialog.createDialog(AppContext.getString(R.string.tips), buf.toString());
		// The callback reaches the caller only through these two listeners, one per button.
		commonAlertDialog.setCancelListener(R.string.gps_allow_alert_no, new DenyTapListener(callBack));
		commonAlertDialog.setConformListener(R.string.gps_allow_alert_yes, new GrantClickListener(callBack));
		commonAlertDialog.setCancelable(true);
		if (context instanceof FragmentActivity) {
			commonAlertDialog.showDialog((FragmentActivity) context);
		}
	}

	public static void request(Context context, String permissionContent, PermissionUtils.FullCallback callback, String... permissions) {
		// When everything is already granted, onGranted runs at once with
		// the requested array.
		if (PermissionUtils.isGranted(permissions)) {
			callback.onGranted(Arrays.asList(permissions));
		} else {
			// Otherwise PermissionUtils runs the request, and the explain listener receives the
			// description, callback, array and context.
			PermissionUtils.permission(permissions)
					.explain(new PermissionExplainListener(permissionContent, callback, permissions, context))
					.request();
		}
	}

	public static void showPermissionDialog(Context context, String[] permissions, PermissionDialogCallBack callBack) {
		// Descriptions are added in a fixed order (storage, camera, location) and joined by
		// commas. Permissions outside these three add no text but are still checked. For {CAMERA,
		// ACCESS_FINE_LOCATION} the text is the camera tip, ',', the location tip, then msg2.
		String permissionShow = "";
		if (CommonUtil2.arrayContains(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionShow = new StringBuilder(permissionShow).append(AppContext.getString(R.string.permission_file_alert_tip)).toString();
		}
		if (CommonUtil2.arrayContains(permissions, Manifest.permission.CAMERA)) {
			permissionShow = new StringBuilder(permissionShow).append(permissionShow.isEmpty() ? "" : ",").append(AppContext.getString(R.string.permission_camera_alert_tip)).toString();
		}
		if (CommonUtil2.arrayContains(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
			permissionShow = new StringBuilder(permissionShow).append(permissionShow.isEmpty() ? "" : ",").append(AppContext.getString(R.string.permission_location_alert_tip)).toString();
		}

		showPermissionDialog(context, permissions, new StringBuilder(permissionShow).append(AppContext.getString(R.string.permission_allow_alert_tip_msg2)).toString(), callBack);
	}

	public static void showCameraPicPermissionDialog(Context context, String permissionContent, PermissionAgreeArrayCallBack callBack) {
		// Uses the array-callback overload with CAMERA alone, so the callback receives that
		// one-element array.
		showPermissionDialog(context, new String[]{Manifest.permission.CAMERA}, permissionContent, callBack);
	}

	public static void showPermissionDialog(Context context, String[] permissions, String permissionContent, PermissionDialogCallBack callBack) {
		// A null or empty array shows nothing, and the callback is never called.
		if (CommonUtil2.lengthOrZero(permissions) > 0) {
			PermissionManager pm = PermissionManager.getInstance();
			// If every permission is held, permissionOK(true) runs at once and no dialog appears.
			if (!pm.hasPermissions(context, permissions)) {
				StringBuilder buf = new StringBuilder(AppContext.getString(R.string.permission_allow_alert_tip_msg1));
				buf.append(permissionContent);
				buf.append(AppContext.getString(R.string.permission_allow_alert_tip_msg3));
				CommonAlertDialog commonAlertDialog = CommonAlertDialog.createDialog(AppContext.getString(R.string.tips), buf.toString());
				commonAlertDialog.setCancelListener(R.string.gps_allow_alert_no, new DenyClickListener(callBack));
				commonAlertDialog.setConformListener(R.string.gps_allow_alert_yes, new GrantTapListener(callBack));
				commonAlertDialog.setCancelable(true);
				// The context is cast without a check, so it must be a FragmentActivity on this
				// path.
				commonAlertDialog.showDialog((FragmentActivity) context);
			} else {
				callBack.permissionOK(true);
			}
		}

	}

	public static void showChoosePicPermissionDialog(Context context, String permissionContent, PermissionAgreeArrayCallBack callBack) {
		String[] permissions = null;
		String permissionTip = null;
		// On API 33 (TIRAMISU) and later it asks for the media images permission with the picture
		// tip. Older versions ask for read and write external storage with the file tip.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
			permissionTip = AppContext.getString(R.string.permission_picture_alert_tip);
		} else {
			permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			permissionTip = AppContext.getString(R.string.permission_file_alert_tip);
		}
		// permissionContent follows the tip with no separator; showPermissionDialog then wraps the
		// result in msg1 and msg3.
		StringBuilder buf = new StringBuilder(permissionTip);
		buf.append(permissionContent);
		showPermissionDialog(context, permissions, buf.toString(), callBack);
	}

	/**
	 * Chooses permissions the same way as showChoosePicPermissionDialog, but uses the fixed
	 * save-picture text in place of caller content.
	 */
	public static void showSaveSharePicPermissionDialog(Context context, PermissionAgreeArrayCallBack callBack) {
		String[] permissions = null;
		String permissionTip = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
			permissionTip = AppContext.getString(R.string.permission_picture_alert_tip);
		} else {
			permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			permissionTip = AppContext.getString(R.string.permission_file_alert_tip);
		}
		StringBuilder buf = new StringBuilder(permissionTip);
		buf.append(AppContext.getString(R.string.permission_savepicservice_alert_tip));
		showPermissionDialog(context, permissions, buf.toString(), callBack);
	}

	/**
	 * Works like the single-flag overload, except that both listeners also receive the permissions
	 * array.
	 */
	public static void showPermissionDialog(Context context, String[] permissions, String permissionContent, PermissionAgreeArrayCallBack callBack) {
		if (CommonUtil2.lengthOrZero(permissions) > 0) {
			PermissionManager pm = PermissionManager.getInstance();
			if (!pm.hasPermissions(context, permissions)) {
				StringBuilder buf = new StringBuilder(AppContext.getString(R.string.permission_allow_alert_tip_msg1));
				buf.append(permissionContent);
				buf.append(AppContext.getString(R.string.permission_allow_alert_tip_msg3));
				CommonAlertDialog commonAlertDialog = CommonAlertDialog.createDialog(AppContext.getString(R.string.tips), buf.toString());
				commonAlertDialog.setCancelListener(R.string.gps_allow_alert_no, new DenyArrayClickListener(callBack, permissions));
				commonAlertDialog.setConformListener(R.string.gps_allow_alert_yes, new AgreeArrayClickListener(callBack, permissions));
				commonAlertDialog.setCancelable(true);
				// As in the other overload, context must be a FragmentActivity because the cast is
				// unchecked.
				commonAlertDialog.showDialog((FragmentActivity) context);
			} else {
				// When everything is already granted, permissionAgree(true, permissions) runs
				// synchronously with the same array.
				callBack.permissionAgree(true, permissions);
			}
		}
	}
}
