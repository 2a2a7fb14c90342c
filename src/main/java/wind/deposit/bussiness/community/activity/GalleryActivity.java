/*
 * Full-screen image gallery. onCreate reads the image list and start position from the intent that
 * createIntent builds, fills a ViewPager with one ImageFragment per image, and shows a position
 * and count label. The pager adapter caches fragments by position and lets only the first creation
 * of the start page load at once. saveCurrentImage runs an AsyncTask that takes the current image
 * from the ImageLoader disk cache and copies it to external storage. The task reports back through
 * a Handler, whose handleMessage shows a toast and asks the media scanner to index the new file.
 */
package wind.deposit.bussiness.community.activity;

import app.common.util.AppHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import ui.LoadingDialog;

import wind.deposit.R;
import wind.deposit.bussiness.community.model.ImageInfo;

/**
 * Intent args: <br>
 * "images": 传递的是一个ArrayList<ImageInfo>对象,需要把一组图片全部传递.<br>
 * "position": 当前点击进入详情页的图片位置<br>
 * 
 */
public class GalleryActivity extends FragmentActivity implements Handler.Callback {
    ViewPager pager;
    TextView positionText;
    private TextView countText;
    /** 所有图片 */
    private final ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
    /** 用户点击的图片位置 */
    private int startPosition;
    /** 是否已显示第一张图 */
    private boolean firstPageShown;
    private Handler handler;
    private LoadingDialog loadingDialog;
    private RelativeLayout navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        this.requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        this.setContentView(R.layout.gallery_screen);
        handler = new Handler(this);
        this.positionText = (TextView) this.findViewById(R.id.textView_position);
        this.countText = (TextView) this.findViewById(R.id.textView_count);
        // 接受可能传递的图片list
        ArrayList<ImageInfo> imageList = (ArrayList<ImageInfo>) this.getIntent().getSerializableExtra("images");
        if (imageList != null) {
            this.images.addAll(imageList);
        }
        this.startPosition = getIntent().getIntExtra("position", 0);
        navigationBar = (RelativeLayout) findViewById(R.id.pre_view_navigationBar);
        findViewById(R.id.pre_view_navigationBar_leftView).setOnClickListener(new PreviousClickListener(this));
        findViewById(R.id.pre_view_navigationBar_rightView).setOnClickListener(new NextClickListener(this));
        navigationBar.setVisibility(View.VISIBLE);
        pager = (ViewPager) this.findViewById(R.id.pager);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        pager.setAdapter(fragmentAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this, fragmentAdapter));
        pager.setCurrentItem(startPosition);
        pager.setOffscreenPageLimit(0);
        // 最初进来的时候显示的一定是startPosition的页面,所以更新page的title
        positionText.setText(String.valueOf(startPosition + 1));
        countText.setText(String.valueOf(images.size()));
        // 埋点统计
        AppHelper.trackUserAction("922600240012");
    }

    @Override
    public void onBackPressed() {
        // onBackPressed only toggles the navigation bar. The back key itself is handled in
        // onKeyDown, which finishes the activity.
        if (navigationBar != null) {
            if (navigationBar.isShown()) {
                navigationBar.setVisibility(View.GONE);
            } else {
                navigationBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending save-result messages, so no toast or broadcast is attempted after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean handleMessage(Message msg) {
        // What 17 carries the saved file path in obj, and 18 signals that the image could not be
        // cached or copied. Returning false lets the Handler's own handleMessage run too, which
        // does nothing for a plain Handler.
        switch (msg.what) {
            case 17:
                String savePath = (String) msg.obj;
                Toast.makeText(this, "图片已保存到 " + savePath, Toast.LENGTH_SHORT).show();
                // 通知相册刷新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The file URI tells the media scanner which single file to add, so the image
                // appears in the device gallery.
                intent.setData(Uri.parse("file://" + savePath));
                sendBroadcast(intent);
                break;
            case 18:
                Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    /**
     * 保存当前图片
     */
    public final void saveCurrentImage() {
        String currentUrl = null;
        if (images != null && images.size() > 0) {
            // The url comes from the pager's current index, so it matches the page on screen. A
            // null or empty url starts no task.
            currentUrl = images.get(pager.getCurrentItem()).getUrl();
        }
        if (!TextUtils.isEmpty(currentUrl)) {
            new ImageSaveTask(currentUrl).execute();
        }
    }

    /**
     * 拷贝文件
     * 
     * @param src
     *            源文件
     * @param dstPath
     *            拷贝文件目标（路径为文件全名）
     * @throws IOException
     *             IO异常
     */
    public static void copyFile(File src, String dstPath) throws IOException {
        File dst = new File(dstPath);
        // Missing parent folders are created first, so opening the output stream does not fail for
        // a new directory such as DCIM/Northbay.
        if (dst.getParentFile() != null && !dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        // The nested try/finally blocks close the output and then the input even when writing
        // throws. The IOException still reaches the caller.
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns -1 at end of stream, flushing each
                // chunk as it is written.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    out.flush();
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 任务:保存图片<br>
     * 构造参数:图片url(String)<br>
     * 返回:无
     * 
     */
    final class ImageSaveTask extends AsyncTask<String, Void, Void> {
        /**
         * The url is fixed at construction, so execute() is called without arguments and params is
         * ignored. The loading dialog opens in onPreExecute and closes in onPostExecute, around
         * the copy that runs off the UI thread.
         */
        private String url;

        public ImageSaveTask(String url) {
            this.url = url;
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            // 显示正在加载
            showLoading();
        }

        protected final Void doInBackground(String... params) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImageSync(url); // 确保大图已经缓存到本地
            // A null result means the image never reached the disk cache, and that is reported as
            // failure.
            File file = imageLoader.getDiskCache().get(url);
            if (file != null) {
                // 将图片拷贝到手机sd卡
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Northbay/";
                // A random UUID name keeps each save distinct, e.g. .../DCIM/Northbay/<uuid>.jpg,
                // so earlier saves are never overwritten.
                String savePath = sdPath + UUID.randomUUID() + ".jpg";
                try {
                    copyFile(file, savePath);
                    // 保存成功
                    Message.obtain(handler, 17, savePath).sendToTarget();
                } catch (Exception e) {
                    // Any exception from the copy, not only IOException, is reported as message
                    // 18.
                    Message.obtain(handler, 18).sendToTarget();
                }
            } else {
                Message.obtain(handler, 18).sendToTarget();
            }
            return null;
        }

        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideLoading();
        }
    }

    final class FragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Cache of created fragments keyed by position. Entries are removed in destroyItem, so
         * getItem reuses a fragment only while its page is still alive.
         */
        private SparseArray<ImageFragment> fragments = new SparseArray<ImageFragment>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public final Fragment getItem(int position) {
            ImageFragment f = fragments.get(position);
            if (f == null) {
                f = new ImageFragment();
                boolean loadOnCreate = false;
                // Only the first fragment ever created for startPosition loads at once.
                // firstPageShown then stays true, so if that page is destroyed and recreated it
                // gets loadOnCreate false, like every other page.
                if (position == startPosition) {
                    // 第一次创建fragment的时候,如果当前position就是startposition,就直接加载.
                    loadOnCreate = !firstPageShown;
                    firstPageShown = true;
                }
                f.setImage(images.get(position), loadOnCreate);
                fragments.put(position, f);
            }
            return f;
        }

        public final int getCount() {
            return images.size();
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry after the superclass destroys the page stops getFragmentAt from
            // returning a fragment that is gone; it returns null for that position instead.
            fragments.remove(position);
        }

        public final ImageFragment getFragmentAt(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Builds the intent onCreate expects: the full image list under "images" and the tapped index
     * under "position".
     */
    public static Intent createIntent(Context context, ArrayList<ImageInfo> images, int selectedPosition) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", selectedPosition);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // 切换动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 显示正在加载
     */
    public final void showLoading() {
        // The dialog is created once and reused. Touching outside can cancel it, and the isShowing
        // check prevents a second show call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
            loadingDialog.setOnTouchOutsideCancel(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏正在加载
     */
    public final void hideLoading() {
        // Does nothing when no dialog was ever created or the dialog is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
