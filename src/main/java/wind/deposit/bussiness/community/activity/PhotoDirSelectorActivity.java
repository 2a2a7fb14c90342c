/*
 * Reads every external image from MediaStore and groups the images by bucket id into albums, then
 * shows the albums in a grid. Each album holds its photos, a count, and the first image's id as
 * its cover. Grid taps go to AlbumItemClickListener. An OK result for request 256 is forwarded to
 * this screen's caller before the screen closes.
 */
package wind.deposit.bussiness.community.activity;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.community.adapter.AlbumAdapter;
import wind.deposit.bussiness.community.model.PhotoAibum;
import wind.deposit.bussiness.community.model.PhotoItem;

/**
 * 取相册的相册目录界面
 * 
 */
public class PhotoDirSelectorActivity extends BaseFundActivity {

    /**
     * 查询图片的列
     */
    private static final String[] projection = { "_display_name", "latitude",
            "longitude", "_id", "bucket_id", "bucket_display_name",
            "_data" };
    /**
     * 显示GridView
     */
    private GridView albumGrid;

    /**
     * 相册布局
     */
    private LinearLayout albumLayout;

    /** itemclick事件 */
    private AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

    /** 所有相册 */
    List<PhotoAibum> albums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.trackUserAction("922400040018", new SkyUserAction.ParamItem[0]);
        setContentView(R.layout.activity_photoalbum);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        navigationBar.setVisibility(View.GONE);
        albumGrid = (GridView)findViewById(R.id.album_gridview);
        albumLayout = (LinearLayout)findViewById(R.id.album_layout);
        List<PhotoAibum> photoAibums = new ArrayList<PhotoAibum>();
        // 获取系统相册
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection);

        Map<String, PhotoAibum> aibumMap = new HashMap<String, PhotoAibum>();

        // 遍历系统图片
        while (cursor.moveToNext()) {
            // Indexes 3 to 6 follow the projection order: _id, bucket_id, bucket_display_name and
            // _data.
            String id = cursor.getString(3); // ID
            String bucketId = cursor.getString(4); // parent id
            String bucketName = cursor.getString(5); // 系统相册名
            String path = cursor.getString(6); // 文件路径

            // 相册不存在时，创建相册
            if (!aibumMap.containsKey(bucketId)) {
                // The first image seen in a bucket becomes the cover and starts the count at "1".
                // Each further image adds its item and bumps the count, which is kept as a string
                // and reparsed, so 3 images give "3".
                PhotoAibum aibum = new PhotoAibum();
                aibum.setName(bucketName);
                aibum.setBitmap(Integer.parseInt(id)); // 封面
                aibum.setCount("1"); // 包含的图片数
                aibum.getBitList().add(new PhotoItem(Integer.valueOf(id), path));
                aibumMap.put(bucketId, aibum);
                // 相册存在时，更新相册
            } else {
                PhotoAibum aibum = aibumMap.get(bucketId);
                aibum.setCount(String.valueOf(Integer.parseInt(aibum.getCount()) + 1));
                aibum.getBitList().add(new PhotoItem(Integer.valueOf(id), path));
            }
        }
        cursor.close();

        // HashMap keys have no set order, so albums may appear in any order, not by name or cursor
        // order.
        Iterator<String> iterator = aibumMap.keySet().iterator();
        while (iterator.hasNext()) {
            photoAibums.add(aibumMap.get(iterator.next()));
        }
        this.albums = photoAibums;
        // 加载相册到GridView
        albumGrid.setAdapter(new AlbumAdapter(photoAibums, this));

        albumGrid.setOnItemClickListener(itemClickListener);

        albumLayout.setOnClickListener(new AlbumLayoutClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for request 256 is passed back, and then this screen finishes; any
        // other result leaves it open.
        if (requestCode == 256
                && resultCode == RESULT_OK) {
            setResult(resultCode, intent);
            finish();
        }
    }
}
