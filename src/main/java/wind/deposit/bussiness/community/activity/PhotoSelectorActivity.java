/*
 * Lets the user pick up to six images, minus those already added, from either every MediaStore
 * image (newest first) or the album passed under "PHOTO_PATH_LIST". PhotoGridAdapter reports
 * selection changes back so the preview and done labels update. From here the user can open the
 * album directory (request 659), preview the selection (657) or take a photo (401). OK results
 * from the directory and preview are forwarded to this screen's caller and close it. A canceled
 * preview or 658 result syncs the grid, and a captured photo is returned at once together with the
 * current selection.
 */
package wind.deposit.bussiness.community.activity;

import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import util.DensityUtil;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter.CameraListener;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter.LocalImage;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter.OnSelectionChangedListener;
import wind.deposit.bussiness.community.model.PhotoAibum;
import wind.deposit.bussiness.community.model.PhotoItem;

public class PhotoSelectorActivity extends BaseFundActivity implements View.OnClickListener,
        OnSelectionChangedListener, CameraListener {

    /**
     * 全部照片
     */
    ArrayList<LocalImage> photos;

    /** 全部照片 */
    GridView photoGrid;

    /**
     * 全部照片Adapter
     */
    PhotoGridAdapter photoAdapter;

    /** 选择的照片相册 */
    private PhotoAibum selectedAlbum;
    /** 选择拍照照片时，保存uri */
    private Uri cameraImageUri;
    /** 请求元页面 */
    private int requestSource = 0;

    /**
     * 下个界面还能选择张数
     */
    private int spareCount = 0;

    /**
     * 最大可选张数 显示用
     */
    int maxSelectCount = 0;

    /** 预览按钮 */
    private TextView previewButton;
    /** 选择相册 */
    private TextView albumButton;
    private TextViewModel doneModel;

    /**
     * Returns 0 whatever state the activity has.
     */
    static int getSpareCount(PhotoSelectorActivity activity) {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_photo_selector);
        navigationBar.setTitle("系统相册");
        previewButton = (TextView) findViewById(R.id.ac_photo_selector_next);
        previewButton.setOnClickListener(this);
        albumButton = (TextView) findViewById(R.id.ac_photo_selector_all);
        albumButton.setOnClickListener(this);
        photoGrid = (GridView) findViewById(R.id.child_grid);
        // The done label is a model the title bar renders; onSelectionChanged edits it and re-sets
        // the right view to show the change.
        doneModel = new TextViewModel("完成", 14, 1);
        photos = new ArrayList<LocalImage>();
        navigationBar.setListener(new TitleBarListener(this));
        navigationBar.setRightView(new ImageViewModel(R.drawable.TRANSPARENT,
            R.drawable.TRANSPARENT, navigationBar.barHeight + DensityUtil.dipToPx(6.0F),
            navigationBar.wholeHeight), doneModel);

        // The limit is 6 minus add_photo_size, e.g. 2 already added leaves 4; here it is passed on
        // to the preview screen.
        Intent i = getIntent();
        // 可选择的照片数量
        maxSelectCount = 6 - i.getIntExtra("add_photo_size", 0);
        selectedAlbum = (PhotoAibum) i.getSerializableExtra("PHOTO_PATH_LIST");
        requestSource = i.getIntExtra("req_from_page", 0);
        // A missing or empty album falls back to scanning all images; otherwise only the album's
        // paths are used.
        if (null == selectedAlbum || selectedAlbum.getBitList().size() == 0) {
            photos.addAll(loadAllPhotos());
        } else {
            photos.addAll(loadSelectedPhotos());
        }
        // The handler field is initialized at construction, so it already exists when onCreate
        // posts message 4929.
        handler.sendEmptyMessage(4929);
        AppHelper.trackUserAction("922600240004", new SkyUserAction.ParamItem[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 请求来源为2时隐藏相册按钮
        if (requestSource == 2) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            albumButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 消息处理
     */
    private Handler handler = new MessageHandler(this);

    /**
     * 按钮点击处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 打开相册管理页面前，设置已经选择的照片的数量
            case R.id.ac_photo_selector_all:
                // 封装相册管理页参数并跳转页面
                Intent intent = new Intent(PhotoSelectorActivity.this, PhotoDirSelectorActivity.class);
                // 添加图片数量
                intent.putExtra("add_photo_size",
                    getIntent().getIntExtra("add_photo_size", 0));
                // The add_photo_size this screen received is forwarded unchanged, so the directory
                // screen sees the same count.
                startActivityForResult(intent, 659);
                break;
            case R.id.ac_photo_selector_next:

                // 跳转前判断是否选择照片为0
                if (photoAdapter.getSelectedCount() > 0) {
                    ArrayList<LocalImage> selectedImages = photoAdapter.getSelectedImages();
                    // 跳转图片预览界面
                    intent = new Intent(PhotoSelectorActivity.this, GalleryFileActivity.class);
                    intent.putExtra("local_path", selectedImages);
                    // 最大可选张数
                    intent.putExtra("select_total", this.maxSelectCount);
                    // 选中照片数量
                    intent.putExtra("select_count",
                        photoAdapter.getSelectedCount());
                    startActivityForResult(intent, 657);
                } else {
                    AppUtils2.showToast("您还没选择图片啦!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 监听图片选择变化事件
     */
    @Override
    public final void onSelectionChanged(int selCount, int totalCount) {
        // E.g. 2 of 4 selected gives "预览(2)" and "完成(2/4)"; with none selected both labels drop
        // the count. The rebuilt right view adds 26dp to the bar height, where onCreate used 6dp.
        if (selCount <= 0) {
            previewButton.setText("预览");
        } else {
            previewButton.setText("预览(" + selCount + ")");
        }
        if (selCount > 0) {
            doneModel.setText(String.format("完成(%d/%d)", selCount, totalCount));
        } else {
            doneModel.setText("完成");
        }
        navigationBar.setRightView(new ImageViewModel(R.drawable.TRANSPARENT,
            R.drawable.TRANSPARENT, navigationBar.barHeight + DensityUtil.dipToPx(26.0F),
            navigationBar.wholeHeight), doneModel);
    }

    @Override
    public final void openCamera() {
        // 访问拍照界面
        Intent modify_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI is kept in a field because the camera writes to this output URI, and the 401
        // result reads the path back from here.
        this.cameraImageUri = Uri.fromFile(createImageFile());
        modify_intent.putExtra("orientation", 0);
        modify_intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImageUri);
        // 跳转到系统拍照界面
        startActivityForResult(modify_intent, 401);
    }

    /**
     * 处理相册、预览及拍照页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The directory screen's OK result is passed on unchanged, and this screen closes too.
            case 659:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 657:
            case 658:
            {
                if (RESULT_OK == resultCode) {
                    setResult(resultCode, data);
                    finish();
                } else if (RESULT_CANCELED == resultCode && null != data) {
                    // On cancel the preview returns its current images under "cancel". For 657,
                    // each returned selectedOrder is copied onto the grid image with the same
                    // path, skipping entries whose isCamera is true. For 658, the grid is replaced
                    // by the returned list with a fresh camera tile put first.
                    ArrayList<LocalImage> photos = (ArrayList<LocalImage>) data
                        .getSerializableExtra("cancel");
                    if (null != photos && photos.size() != 0) {
                        switch (requestCode) {
                            case 657:
                                for (LocalImage temp : photos) {
                                    for (LocalImage img : this.photos) {
                                        if (img.isCamera) {
                                            continue;
                                        } else {
                                            if (img.path.equals(temp.path)) {
                                                img.selectedOrder = temp.selectedOrder;
                                            }
                                        }
                                    }
                                }
                                photoAdapter.notifyDataSetChanged();
                                break;
                            case 658:
                                // 跳回需要重新渲染
                                if (this.photos != null) {
                                    this.photos.clear();
                                }
                                this.photos.addAll(photos);
                                this.photos.add(0, new LocalImage(true));
                                photoAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                }
            }
                break;
            case 401:
                if (401 == requestCode) {
                    if (RESULT_OK == resultCode) {
                        if (null != cameraImageUri) {
                        	// The captured photo is created with isCamera true like the camera
                        	// tile, so the 657 path-matching loop skips it too. It is inserted at
                        	// index 1, behind the entry at index 0, which needs photos to hold at
                        	// least one item or add throws IndexOutOfBoundsException.
                        	LocalImage lcImage = new LocalImage(true);
                        	lcImage.path = cameraImageUri.getPath();
                            this.photos.add(1, lcImage);
                            photoAdapter.notifyDataSetChanged();
                            // 将图片添加到系统相册
                            String path = cameraImageUri.getPath();
                            // The media-scan broadcast asks the system to index the new file so it
                            // shows in the gallery.
                            if (null != path || !TextUtils.isEmpty(path)) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri mediaUri = Uri.parse("file://" + path);
                                intent.setData(mediaUri);
                                sendBroadcast(intent);
                            }
                            // The new path is appended to the current selection and returned under
                            // "PHOTO_SELECTOR" as RESULT_OK, so taking a photo ends the selection
                            // at once.
                            ArrayList<String> selectes = photoAdapter.getSelectedPaths();
                            selectes.add(cameraImageUri.getPath());
                            data = new Intent();
                            data.putStringArrayListExtra("PHOTO_SELECTOR",
                                selectes);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 创建图片文件
     * 
     * @return 创建的文件
     */
    @SuppressLint("SimpleDateFormat")
    private static File createImageFile() {
        // Names the file by capture time, to the second, inside the public DCIM folder, creating
        // that folder first; any exception is printed and null returned.
        File imageFile = null;
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFile = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * 加载所有照片<br>
     * 
     */
    private ArrayList<LocalImage> loadAllPhotos() {
        ArrayList<LocalImage> photos = new ArrayList<LocalImage>();
        // Without mounted external storage, a toast is shown and an empty list returned.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(PhotoSelectorActivity.this, "SD卡未插入", Toast.LENGTH_SHORT).show();
        } else {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = this.getContentResolver();
            // 按最新修改排序
            Cursor mCursor = mContentResolver.query(mImageUri, null, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    long id = mCursor.getLong(mCursor.getColumnIndex("_ID"));
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                    LocalImage img = new LocalImage();
                    img.path = path;
                    img.id = id;
                    // 跳过空文件
                    if (new File(img.path).length() > 0) {
                        // File.length is 0 for both empty and missing files, so both are left out
                        // of the grid.
                        photos.add(img);
                    }
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }
        return photos;
    }

    /**
     * 加载选中相册照片<br>
     * 
     */
    private ArrayList<LocalImage> loadSelectedPhotos() {
        ArrayList<LocalImage> photos = new ArrayList<LocalImage>();
        if (selectedAlbum != null && selectedAlbum.getBitList().size() != 0) {
            for (PhotoItem item : selectedAlbum.getBitList()) {
                // Album items only carry a path, so these images keep the default id.
                LocalImage img = new LocalImage();
                img.path = item.getImgPath();
                photos.add(img);
            }
        }
        return photos;
    }
}
