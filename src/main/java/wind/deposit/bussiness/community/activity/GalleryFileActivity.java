/*
 * Previews local photos picked from a grid. onCreate reads the item list, start index and
 * selection limits from the intent, builds a path list for a TouchGalleryAdapter-backed pager, and
 * puts a done button in the title bar. updateDoneButton redraws that button from selectCount and
 * selectTotal. countSelected recounts the selected flags across the items. Leaving through onBack
 * returns the item list to the caller with RESULT_CANCELED.
 */
package wind.deposit.bussiness.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import java.util.ArrayList;

import util.DensityUtil;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter;
import wind.deposit.bussiness.community.view.touchgallery.GalleryViewPager;
import wind.deposit.bussiness.community.view.touchgallery.TouchGalleryAdapter;

/**
 * 本地相册预览
 * 
 */
public class GalleryFileActivity extends BaseFundActivity {

    /** 本地列表路径 */
    ArrayList<PhotoGridAdapter.LocalImage> mediaItems;
    TextView countText;
    /** 当前选择索引 */
    int index = 0;

    private ArrayList<String> paths;

    /**
     * 图片滑动viewer
     */
    private GalleryViewPager viewPager;
    int pathCount = 0;
    /** 完成按钮 */
    private TextViewModel doneButtonModel;
    /** 完成上限 */
    int selectTotal = 0;
    /** 选中数目 */
    int selectCount = 0;
    /**
     * 选择按钮
     */
    CheckBox selectCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_gallery);
        // 设置标题
        navigationBar.setTitle("预览");
        countText = (TextView) findViewById(R.id.ac_gallery_count);
        selectCheckBox = (CheckBox) findViewById(R.id.ac_gallery_checkbox);
        // The extra must hold an ArrayList of LocalImage. A missing extra leaves mediaItems null
        // and the pager empty.
        mediaItems = (ArrayList<PhotoGridAdapter.LocalImage>) getIntent().getSerializableExtra("local_path");// 本地列表路径
        index = getIntent().getIntExtra("index", 0);

        doneButtonModel = new TextViewModel("完成", 14, 1);
        navigationBar.setListener(new TitleBarListener(this));
        navigationBar.setRightView(
                new ImageViewModel(R.drawable.TRANSPARENT, R.drawable.TRANSPARENT, navigationBar.barHeight
                        + DensityUtil.dpToPx(6.0F), navigationBar.wholeHeight), doneButtonModel);
        if (paths == null) {
            paths = new ArrayList<String>();
        }
        if (mediaItems != null && mediaItems.size() > 0) {
            // A leading camera entry is removed from mediaItems itself, so the list later returned
            // by onBack no longer holds it. Any other camera entries stay in the list but get no
            // page.
            if (mediaItems.get(0).isCamera) {
                mediaItems.remove(0);
            }
            // 收集图片路径
            PhotoGridAdapter.LocalImage itemModel;
            for (int i = 0; i < mediaItems.size(); i++) {
                itemModel = mediaItems.get(i);
                if (!itemModel.isCamera) {
                    paths.add(itemModel.path);
                }
            }
        }
        if (paths == null) {
            pathCount = 0;
        } else {
            pathCount = paths.size();
        }
        TouchGalleryAdapter adapter = new TouchGalleryAdapter(this, paths);
        adapter.setListener(new TouchGalleryListener(this));
        selectCheckBox.setOnCheckedChangeListener(new SelectCheckListener(this));
        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);

        selectTotal = getIntent().getIntExtra("select_total", 0);
        selectCount = getIntent().getIntExtra("select_count", 0);
        updateDoneButton();
    }

    /**
     * 更新完成按钮显示文本
     */
    final void updateDoneButton() {
        // The count is shown only when both values are positive; e.g. 2 selected of 9 gives
        // 完成(2/9), and 0 selected gives 完成. The right view is then rebuilt at bar height plus
        // 26dp, against plus 6dp in onCreate.
        doneButtonModel.setText((selectCount > 0 && selectTotal > 0) ? String.format("完成(%d/%d)",
                selectCount, selectTotal) : "完成");
        navigationBar.setRightView(
                new ImageViewModel(R.drawable.TRANSPARENT, R.drawable.TRANSPARENT, navigationBar.barHeight
                        + DensityUtil.dpToPx(26.0F), navigationBar.wholeHeight), doneButtonModel);
    }

    @Override
    public void onBack() {
        super.onBack();
        Intent data = new Intent();
        // The whole item list goes back under "cancel", so the caller receives the selection flags
        // as they stand.
        data.putExtra("cancel", mediaItems);
        setResult(Activity.RESULT_CANCELED, data);
    }

    /**
     * 获取选中数目
     * 
     * @return
     */
    public final int countSelected() {
        // The local count shadows the selectCount field and leaves it unchanged. A null or empty
        // list gives 0.
        if (mediaItems == null || mediaItems.size() == 0) {
            return 0;
        }
        int selectCount = 0;
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i).selected) {
                selectCount++;
            }
        }
        return selectCount;
    }
}
