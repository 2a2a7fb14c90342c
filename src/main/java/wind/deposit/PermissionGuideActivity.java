/*
 * Checks the storage, camera and location runtime permissions before launching SplashActivity.
 * onCreate starts the splash and finishes at once, then wires the OK button: it requests whatever
 * getMissingPermissions reports, or goes straight on when nothing is missing. Answers from the
 * permission dialog and returns from the settings screen both end in handlePermissionResult. That
 * method proceeds unless hasNoStoragePermission finds a storage entry in the missing list.
 * Otherwise it shows a blocking dialog pointing to app settings, or a toast naming the missing
 * groups.
 */
package wind.deposit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();

        // Request code 0x1000 is not checked when the answer arrives. Every permissions result
        // goes through the same handling.
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            List<String> list = getMissingPermissions(this);
            if (list.size() == 0) {
                handlePermissionResult(null);
            } else {
                ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 0x1000);
            }
        });
        List<String> list = getMissingPermissions(this);
        // Only a missing storage permission keeps this screen open. Missing camera or location
        // permissions alone still proceed. The splash started above is not started twice.
        if (!isFinishing() && (list.size() == 0||hasNoStoragePermission(list))) {
            proceedToSplash();
            finish();
        }
    }

    /**
     * Only write access counts as the storage permission for hasNoStoragePermission, so a missing
     * read permission alone does not hold the user here.
     */
    public static final String[] storagePermissions=new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Below Android M permissions are granted at install, so the list is always empty there. The
     * order is write, read, camera, coarse location, fine location.
     */
    public static List<String> getMissingPermissions(Context context) {
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                result.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                result.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                result.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                result.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                result.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        return result;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen (request 0x1011) or any other result re-checks every
        // permission instead of relying on what was asked.
        List<String> list = getMissingPermissions(this);
        handlePermissionResult(list);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> noPermissions = new ArrayList<>();
        // permissions and grantResults are parallel arrays. An empty result, as from an
        // interrupted request, yields an empty list and so proceeds.
        for (int idx = 0; idx < grantResults.length; idx++) {
            if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(permissions[idx]);
            }
        }
        handlePermissionResult(noPermissions);
    }

    public final void handlePermissionResult(List<String> missingPermissions) {
        // A null, empty or storage-free list proceeds with RESULT_OK. Missing camera or location
        // permissions alone never block.
        if (missingPermissions == null || missingPermissions.size() == 0||hasNoStoragePermission(missingPermissions)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        } else {//缺少权限
            String permissionNames = "";
            for (String permission : missingPermissions) {
                String permName = "";
                // Read and write share one label, so if both are missing the label is added twice.
                // Location permissions get an empty label and are left out of the toast.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    permName = getString(R.string.wind_p_sdcard);
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    permName = getString(R.string.wind_p_camera);
                } else {
                    permName = "";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // No rationale means the user chose not to be asked again, or has never been
                    // asked. Only a settings dialog can help then, and the method returns after
                    // the first such permission.
                    if (!this.shouldShowRequestPermissionRationale(permission)) {
                        //弹框说明缺少哪些权限，点某项权限打开权限详情界面
                        String text = getString(R.string.app_name)
                                + getString(R.string.wind_tip_miss_permissions, permName);
                        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                                .setTitle(text)
                                .setNegativeButton(R.string.wind_exit_app, (dlg, which) -> {
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                })
                                .setPositiveButton(R.string.wind_to_permission_setting,
                                        (dlg, which) -> {
                                            Intent permIntent = new Intent(
                                                    "android.settings.APPLICATION_DETAILS_SETTINGS");
                                            permIntent.setData(Uri.fromParts("package",
                                                    getPackageName(), null));
                                            startActivityForResult(permIntent, 0x1011);
                                        })
                                .setCancelable(false)
                                .create()
                                .show();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(permName)) {
                    if (!permissionNames.isEmpty()) {
                        permissionNames = permissionNames.concat(",");
                    }
                    permissionNames = permissionNames.concat(permName);
                }
            }
            // The screen stays open after the toast, so the user can press OK to request again.
            Toast.makeText(this,
                    getString(R.string.app_name) + getString(R.string.wind_tip_miss_permissions,
                            permissionNames),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    public final void proceedToSplash(){
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }
    /**
     * Returns false at the first missing permission that matches storagePermissions, ignoring
     * case, and true otherwise, including for an empty list. [CAMERA] gives true, and
     * [WRITE_EXTERNAL_STORAGE, CAMERA] gives false.
     */
    public final boolean hasNoStoragePermission(List<String> missingPermissions){
        for (String permission:missingPermissions){
            for (String storPerm:storagePermissions){
                if(storPerm.equalsIgnoreCase(permission)){
                    return false;
                }
            }
        }
        return true;
    }
}
