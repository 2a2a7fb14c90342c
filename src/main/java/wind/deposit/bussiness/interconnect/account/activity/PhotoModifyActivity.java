/*
 * Extends the photo picker to return a cropped square image. A picked file path (onPathsChosen) or
 * an image uri (loadImage) goes to startCrop. startCrop picks a target file under PHOTO_DIR and
 * launches the crop action with request code 5. onActivityResult then returns the cropped file's
 * path to the caller as the photo_path extra. startCrop stores cropPhotoPath, cropUri and cropFile
 * for onActivityResult to read, which ties the two steps together. When the skipCrop extra is set,
 * the first picked path is returned directly and no crop runs.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selmetix.log.log1.LogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import wind.deposit.common.photo.activity.PhotoPickerActivity;

import app.photo.picker.PhotoGridAdapter;
import app.util.AppUtils2;
import wind.logging.LogHelper2;

public class PhotoModifyActivity extends PhotoPickerActivity {


    /**
     * Computed once when the class loads, from the external storage root at that time.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/deposit/userPhoto/";

    /**
     * Passed as the crop output size, so the result is 255 by 255 with the 1:1 aspect set in
     * startCrop.
     */
    public int outputX = 255;
    public int outputY = 255;
    public String cropPhotoPath;
    public Uri cropUri;
    public File cropFile;

    /**
     * Both flags are overwritten from intent extras in onCreate and default to false when the
     * extra is absent.
     */
    public boolean skipCrop = false;
    public boolean disableCamera = false;

    @Override
    public void onPathsChosen(List<String> paths) {
        // With skipCrop, only the first chosen path is returned; otherwise the first path is
        // wrapped as a uri by AppUtils2.getFileUri and cropped.
        if(skipCrop){
            Intent intent = getIntent();
            intent.putExtra("photo_path", paths.get(0));
            setResult(RESULT_OK, intent);
            finish();
        }else if(paths != null && paths.size() > 0){
        	
            Uri uri = AppUtils2.getFileUri(this,new File(paths.get(0)));
            startCrop(uri);
        }

    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        // 0 when the disableCamera extra was set, otherwise 1.
        return disableCamera ? 0 : 1;
    }

    @Override
    public void loadImage(Uri uri) {
        LogHelper2.logTagged("Camara","PHOTO>>",uri.getPath());
        // Images delivered by uri skip path selection and go straight to cropping.
        startCrop(uri);
    }

    /**
     * 裁剪图片
     */
    public final void startCrop(Uri uri) {
    	
        LogHelper2.logTagged("Camara","startActionCrop>>",uri.getPath());
        
        if(photoAdapter != null){
            // selectedPaths is static on PhotoGridAdapter, so this clears the selection for every
            // adapter, not only photoAdapter.
            PhotoGridAdapter.selectedPaths.clear();
        }

        Uri imageUri = null;
        
        // The target file is built only when external storage is mounted. Otherwise a toast is
        // shown, imageUri stays null, and the method returns below without launching a crop.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	
            File outDirFile = new File(PHOTO_DIR);
            if (!outDirFile.exists()) {
                outDirFile.mkdirs();
            }
            // The name has second precision (14 digits), so two crops started within the same
            // second map to the same file name.
            String cropPhotoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String decodedUri = Uri.decode(uri.toString());
            String originalPhotoPath = null;
            String sdcardHead1="file:///sdcard"+File.separator;
            String sdcardHead2="file:///mnt/sdcard"+File.separator;
            if(decodedUri.startsWith(sdcardHead1)){
            	originalPhotoPath=Environment.getExternalStorageDirectory().getPath()+File.separator+decodedUri.substring(sdcardHead1.length());
            }else if(decodedUri.startsWith(sdcardHead2)){
            	originalPhotoPath=Environment.getExternalStorageDirectory().getPath()+File.separator+decodedUri.substring(sdcardHead2.length());
            }
            
            // Any other uri is resolved through the media DATA column. A null cursor, no rows or
            // any exception leaves the path empty rather than null.
            if(TextUtils.isEmpty(originalPhotoPath)){
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = managedQuery(uri, proj, null, null, null);
                    if(cursor!=null){
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
                        
                        if(cursor.getCount() > 0 && cursor.moveToFirst()){
                        	
                            originalPhotoPath = cursor.getString(column_index);
                        }else{
                            originalPhotoPath = "";
                        }
                    }else {
                        originalPhotoPath = "";
                    }
                }catch (Exception e){
                    originalPhotoPath = "";
                    LogHelper.i(PhotoModifyActivity.class.getName(), "通过Uri获取图片文件路径失败");
                }
            }
           
            String suffix = "";
            if(!TextUtils.isEmpty(originalPhotoPath)){
                // Takes the text after the last dot; for example, /x/photo.png gives png. An empty
                // path, or one ending in a dot, falls back to jpg on the next line.
                suffix = originalPhotoPath.substring(originalPhotoPath.lastIndexOf('.') + 1);
            }
            suffix = TextUtils.isEmpty(suffix) ? "jpg" : suffix;
            // The crop keeps the source extension, for example PHOTO_DIR plus wind_crop_, the
            // timestamp, and .png.
            cropPhotoPath = PHOTO_DIR + "wind_crop_" + cropPhotoName + "." + suffix;
            cropFile = new File(cropPhotoPath);
            imageUri = Uri.fromFile(cropFile);
            cropUri = imageUri;
        }else{
            AppUtils2.showToast( "无法保存上传的头像，请检查SD卡是否挂载", 2000);
        }

        if (imageUri == null) {
            return;
        }

        LogHelper2.logTagged("Camara","startActionCrop2>>",imageUri.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android N and later, read and write grants are added to the intent, and the source
        // uri may be rewrapped through AppUtils2.getFileUri.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String uriPath=uri.getPath();
            if(uriPath.startsWith("file://")){
            	uri= AppUtils2.getFileUri(this,new File(uri.getPath()));
            }
        }

        intent.setDataAndType(uri, "image/*");
        // The cropper writes into the file behind imageUri, and return-data false asks it not to
        // return the bitmap in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 request a square crop, matching the equal outputX and outputY.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        
        //授权一下
        PackageManager pm = getPackageManager();
        // The cropper runs in another package, so every package that resolves this intent is
        // granted read and write access to the source uri.
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        
        // Request code 5 is the value onActivityResult matches to recognise this crop.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no result intent, the method returns without finishing, so the picker stays open.
        if (requestCode == 5) {
            if (data == null) {
                return;
            } 
            LogHelper2.logTagged("Camara", "endActionCrop1>>", cropPhotoPath);
            // photo_path is set only when the crop file exists. finish runs either way, so a
            // missing file ends the activity without setResult being called here.
            if (!TextUtils.isEmpty(cropPhotoPath) && cropFile.exists()) {
                LogHelper2.logTagged("Camara", "endActionCrop>>", cropPhotoPath);
                Intent intent = getIntent();
                intent.putExtra("photo_path", cropPhotoPath);
                setResult(RESULT_OK, intent);
            }

            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the picker is used, so onPathsChosen and getColumnCount see the caller's
        // choices.
        skipCrop = getIntent().getBooleanExtra("skipCrop", false);
        disableCamera = getIntent().getBooleanExtra("disableCamera", false);
    }
}
