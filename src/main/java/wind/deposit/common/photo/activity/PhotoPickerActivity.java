/*
 * Lets the user browse image files on external storage in a grid and pick a directory from a popup
 * list. onCreate checks that storage is mounted, shows a progress dialog and starts
 * ImageScanRunnable on a worker thread. When the handler receives a message, it fills the grid
 * from photoDir and builds the directory popup over dirList, so it expects both to be filled
 * first. A camera image Uri survives recreation through the saved-state bundle under key_image_uri
 * and is handed to loadImage on restore or on a successful result for request 4. onDestroy and
 * finish release views and clear the adapter's shared selection.
 */
package wind.deposit.common.photo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import photo.listener.PathCallback;
import photo.model.DirInfo;
import app.photo.picker.DirectoryPopupWindow;
import app.photo.picker.ImageScanRunnable;
import app.photo.picker.PhotoGridAdapter;
import app.photo.picker.PopupAnchorClickListener;
import app.photo.picker.PopupDismissListener;
import app.common.util.AppHelper;
import app.core.SafeHandler;
import wind.logging.LogHelper2;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class PhotoPickerActivity extends BaseFundActivity implements DirectoryPopupWindow.OnDirectorySelectedListener,PathCallback
{

    /**
     * 图片路径
     */
    public List<String> photoPaths;
    public GridView gridView;

    public TextView chooseDirView;//选择目录
    public TextView totalCountView;//图片总数
    public RelativeLayout bottomLayout;

    public int screenHeight;
    public DirectoryPopupWindow dirPopup;
    public ProgressDialog progressDialog;
    public PhotoGridAdapter photoAdapter;
    /**
     * This picker-local set is separate from the static PhotoGridAdapter.selectedPaths that finish
     * clears, and onDestroy sets it to null.
     */
    public HashSet<String> selectedPaths = new HashSet<String>();

    public int currentDirIndex = 0;//当前目录的索引
    public int selectedMode;
    public List<DirInfo> dirList = new ArrayList<DirInfo>();

    //过滤图片
    public FilenameFilter imageFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // The suffix match is case-sensitive, so "IMG.JPG" is rejected, and only these three
            // extensions are accepted.
            if(name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")){
                return true;
            }
            return false;
        }
    };

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * runs its view updates there rather than on the scan thread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            // onDestroy nulls gridView, so a message that arrives after the activity is gone is
            // dropped instead of touching released views.
            if (gridView == null) {
                return;
            }
            // progressDialog is created only on the mounted-storage path in onCreate, which is
            // also the only path that starts the scan.
            progressDialog.dismiss();
            // Whether or not photoDir is set, the directory popup is rebuilt afterwards at 70% of
            // screen height, e.g. 1344 px on a 1920 px screen.
            if(photoDir != null){
                photoPaths = AppHelper.listImageFiles(photoDir);
                photoAdapter = new PhotoGridAdapter(getApplicationContext(), R.layout.photo_grid_item, photoDir.getAbsolutePath());
                photoAdapter.selectionListener = PhotoPickerActivity.this;
                // Because getColumnCount returns 0 here, the camera cell stays off; only a value
                // of 1 or 2 enables it.
                if(getColumnCount()==2||getColumnCount()==1) {
                    photoAdapter.hasCamera = true;
                }
                // The adapter's limit comes from getSpanCount, which is 2 here.
                photoAdapter.limit = getSpanCount();
                String root = photoDir.getAbsolutePath();

                photoAdapter.setImages(photoPaths);
                gridView.setAdapter(photoAdapter);
                // For example, 12 files in a folder named Camera shows "12张/Camera".
                totalCountView.setText(photoPaths.size() + "张/" + photoDir.getName());
            }

            //初始化popupWindow
            dirPopup = new DirectoryPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(screenHeight * 0.7), dirList,
                    LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_list_dir,null));
            //popuwindow消失时
            dirPopup.setOnDismissListener(new PopupDismissListener(PhotoPickerActivity.this));
            //选择目录监听
            dirPopup.listener = PhotoPickerActivity.this;
        }
    };



    /**
     * Returning 0 leaves hasCamera unset in the handler.
     */
    public int getColumnCount() {
        return 0;
    }


    public int getSpanCount() {
        return 2;
    }

    /**
     * Left empty, so chosen paths are not acted on here.
     */
    @Override
    public void onPathsChosen(List<String> chosenImages) {

    }



    public File photoDir;//选择的目录

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper2.logTagged("Camara", "onCreate InstanceState", "启动"+savedInstanceState);
        // Reads back the camera Uri that onSaveInstanceState stored, before the layout is set;
        // loadImage has an empty body here, so only the logging has an effect.
        if (savedInstanceState!=null){
            imageUri=savedInstanceState.getParcelable(key_image_uri);
            LogHelper2.logTagged("Camara", "123---savedInstanceState","ss");
            if (imageUri!=null){
                LogHelper2.logTagged("Camara", "123---savedInstanceState" + imageUri.getPath(),"图片拍摄成功");
                loadImage(imageUri);
            }else{
                LogHelper2.logTagged("Camara", "123---savedInstanceState","图片拍摄失败");
            }

        }

        setContentView(R.layout.photo_picker_screen);
        navigationBar.setTitle("选择图片");
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenHeight = display.heightPixels;


        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        // Without mounted external storage, no dialog is shown and no scan starts, so the grid
        // stays empty.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            ToastUtils.showShort( "暂无外部存储");
        } else {
            progressDialog = ProgressDialog.show(this,null,"正在加载...");
            // The scan runs off the main thread and is given this activity.
            new Thread(new ImageScanRunnable(this)).start();
        }

        bottomLayout.setOnClickListener(new PopupAnchorClickListener(this));

    }

    public Uri imageUri;
    public int imageCount;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void loadImage(Uri imageUri) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This must use the same key that onCreate reads; a null imageUri is stored as null.
        outState.putParcelable(key_image_uri, imageUri);
        LogHelper2.logTagged("Camara", "onSaveInstanceState","图片存储"+ imageUri);
        super.onSaveInstanceState(outState);
    }

    private static final String key_image_uri="image_uri";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper2.logTagged("Camara", "onActivityResult", requestCode+" "+resultCode+" "+data);
        // Only request code 4 with RESULT_OK reloads imageUri; any other result is only logged.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            loadImage(imageUri);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SafeHandler.getInstance(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulling gridView below is what makes later handler messages return early.
        photoAdapter = null;
        selectedPaths = null;
        gridView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
        // PhotoGridAdapter.selectedPaths is static, so clearing it keeps picks from carrying into
        // the next picker; the clear is skipped when no adapter was ever built.
        if (photoAdapter!=null){
            PhotoGridAdapter.selectedPaths.clear();
        }
    }

}
