/*
 * Runs a full-screen chooser that gets a photo from the camera or the gallery and passes it to the
 * system crop action, which writes a 1:1 image scaled to 200x200 into a timestamped file under
 * PHOTO_DIR. Camera results arrive as request code 1 and gallery results as 2. Both lead to
 * cropImage, and its result comes back as request code 0, which calls showProgressMum.
 * startActionCamera stores the capture target in cameraUri for the code-1 branch, and each call of
 * startActionCamera or cropImage overwrites photoPath, photoFile and photoUri with its own output
 * file. The static launchCamera and launchGallery let outside click listeners start each path.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;

import analytics.EventTracker;
import app.module.business.interconnect.account.listener.CameraClickListener;
import app.module.business.interconnect.account.listener.CancelClickListener;
import app.module.business.interconnect.account.listener.GalleryClickListener;
import app.module.business.interconnect.account.listener.LayoutClickListener;

import common.util.layout.helper.LayoutUtil;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class ModifyPhotoActivity
  extends BaseFundActivity
{
  /**
   * Built once when the class loads, from the external storage root. Camera and crop files are
   * both written here, and the directory is created with mkdirs the first time it is missing.
   */
  public static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme/photo/";
  /**
   * Set only by startActionCamera while storage is mounted, and read by the request-code-1 branch
   * of onActivityResult.
   */
  public Uri cameraUri;
  public Uri photoUri;
  public File photoFile;
  public String photoPath;
  
  public static void launchCamera(ModifyPhotoActivity activity)
  {
    activity.startActionCamera();
  }
  
  public static void launchGallery(ModifyPhotoActivity activity)
  {
    activity.openGallery();
  }
  
  /**
   * Returns true for null, for "" and for text made only of space, tab, CR or LF. For example, "
   * \n" gives true, and " a" gives false as soon as 'a' is reached. Any other character, including
   * other Unicode spaces, makes the text non-blank.
   */
  public final boolean isBlank(String text)
  {
    if ((text == null) || ("".equals(text))) {
      return true;
    }
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
        return false;
      }
    }
    return true;
  }
  
  public final void openGallery()
  {
    // Request code 2 sends the picked image's URI to the gallery branch of onActivityResult.
    startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择图片"), 2);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed result is dropped, so no crop starts without a source
    // image.
    if (resultCode != RESULT_OK) {
      return;
    }
    // 0: cropped image ready, 1: photo taken with the camera, 2: image picked from the gallery
    switch (requestCode)
    {
    default: 
      return;
    case 0: 
      showProgressMum();
      return;
    case 1: 
      cropImage(cameraUri);
      return;
    case 2: 
      cropImage(data.getData());
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    EventTracker.track("922400040018");
    setContentView(R.layout.modify_photo_screen);
    // -1 is MATCH_PARENT, so the window fills the screen in both directions.
    getWindow().setLayout(-1, -1);
    hideNavigationBar(true);
    findViewById(R.id.pop_camera).setOnClickListener(new CameraClickListener(this));
    findViewById(R.id.pop_photo).setOnClickListener(new GalleryClickListener(this));
    findViewById(R.id.pop_cancel).setOnClickListener(new CancelClickListener(this));
    // Taps on the root layout outside the three buttons go to LayoutClickListener.
    findViewById(R.id.modify_photo_layout).setOnClickListener(new LayoutClickListener(this));
  }
  
  public final void startActionCamera()
  {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    Uri outputUri = null;
    // If storage is not mounted, the output extra is null and cameraUri keeps whatever value it
    // already had.
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      File dir = new File(PHOTO_DIR);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // The name is the camera prefix, a yyyyMMddHHmmss timestamp and ".jpg". Two captures in the
      // same second get the same name.
      String fileName = LayoutUtil.concatThree("acme_camera_", LayoutUtil.formatDate(new SimpleDateFormat("yyyyMMddHHmmss")), ".jpg");
      photoPath = LayoutUtil.appendAll(new StringBuilder(), PHOTO_DIR, fileName);
      photoFile = new File(photoPath);
      photoUri = Uri.fromFile(photoFile);
      outputUri = photoUri;
      cameraUri = outputUri;
    }
    intent.putExtra("output", outputUri);
    startActivityForResult(intent, 1);
  }
  
  /**
   * Works out the extension of the source image so the cropped file keeps it, and falls back to
   * jpg when no extension can be found.
   */
  public final void cropImage(Uri uri)
  {
    Intent intent = new Intent("com.android.camera.action.CROP");
    
    intent.setDataAndType(uri, "image/*");
    Uri outputUri = null;
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      File dir = new File(PHOTO_DIR);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      String timeStamp = LayoutUtil.formatDate(new SimpleDateFormat("yyyyMMddHHmmss"));
      // The URI is decoded so that percent-escaped file URIs can match the sdcard prefixes below.
      String uriText = Uri.decode(uri.toString());
      String sdcardPrefix = LayoutUtil.newBuilder("file:///sdcard").append(File.separator).toString();
      String mntSdcardPrefix = LayoutUtil.newBuilder("file:///mnt/sdcard").append(File.separator).toString();
      String path = null;
      if (uriText.startsWith(sdcardPrefix)) {
        path = Environment.getExternalStorageDirectory().getPath() + File.separator + uriText.substring(sdcardPrefix.length());
      } else if (uriText.startsWith(mntSdcardPrefix)) {
        path = Environment.getExternalStorageDirectory().getPath() + File.separator + uriText.substring(mntSdcardPrefix.length());
      }
      // Any other URI, such as a content URI, is resolved through its _data column. A null or
      // empty cursor leaves the path as "".
      if (isBlank(path))
      {
        Cursor cursor = managedQuery(uri, new String[] { "_data" }, null, null, null);
        if (cursor != null)
        {
          int columnIndex = cursor.getColumnIndexOrThrow("_data");
          if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
            path = cursor.getString(columnIndex);
          } else {
            path = "";
          }
        }
        else
        {
          path = "";
        }
      }
      String extension;
      if (isBlank(path)) {
        extension = "";
      } else {
        // Takes the text after the last dot, so ".../IMG_1.png" gives "png". If there is no dot,
        // lastIndexOf returns -1, and -1 + 1 = 0 makes the whole path the extension.
        extension = path.substring(path.lastIndexOf('.') + 1);
      }
      String fileName = LayoutUtil.concatFour("acme_crop_", timeStamp, ".", isBlank(extension) ? "jpg" : extension);
      photoPath = LayoutUtil.appendAll(new StringBuilder(), PHOTO_DIR, fileName);
      photoFile = new File(photoPath);
      photoUri = Uri.fromFile(photoFile);
      outputUri = photoUri;
    }
    intent.putExtra("output", outputUri);
    intent.putExtra("crop", "true");
    // Aspect ratio 1:1, output 200x200 pixels, with smaller sources scaled up.
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 200);
    intent.putExtra("outputY", 200);
    intent.putExtra("scale", true);
    intent.putExtra("scaleUpIfNeeded", true);
    // Request code 0 makes onActivityResult call showProgressMum once cropping succeeds.
    startActivityForResult(intent, 0);
  }
}
