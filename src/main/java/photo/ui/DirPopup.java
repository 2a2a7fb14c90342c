/*
 * Sets up a touchable popup that closes on outside touches and fills its directory list from the
 * items given at construction. The constructor casts itself to DirectoryPopupWindow and writes
 * that subclass's fields, so any other subclass fails with ClassCastException while being built.
 */
package photo.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import app.photo.picker.DirectoryItemAdapter;
import app.photo.picker.DirectoryItemClickListener;
import app.photo.picker.DirectoryPopupWindow;
import wind.deposit.R;

public abstract class DirPopup<T> extends PopupWindow {

    public List<T> items;

    public Context context; // 上下文对象

    public View anchor; // 引起弹出框的锚点View

    public DirPopup(View anchor, int width, int height, boolean isFocus, List<T> items) {
        super(anchor, width, height, isFocus);

        this.anchor = anchor;
        this.context = anchor.getContext();
        // With null items the field stays null, and the adapter receives null.
        if (items != null) this.items = items;

        BitmapDrawable dw = new BitmapDrawable();
        setBackgroundDrawable(dw);
        // 弹出框可触摸
        setTouchable(true);
        // 外部可点击，焦点没有执行下层的Activity
        setOutsideTouchable(true);
        // 处理点击事件
        setTouchInterceptor(new OutsideTouchListener(this));

        // 初始化目录列表
        DirectoryPopupWindow popupWindow = (DirectoryPopupWindow) this;
        // The view handed to super is the popup's content view, and the list is looked up inside
        // it.
        popupWindow.listView = (ListView) popupWindow.anchor.findViewById(R.id.id_list_dir);
        ItemAdapter adapter = new DirectoryItemAdapter(popupWindow, popupWindow.context, R.layout.photo_dir_item);
        adapter.items = popupWindow.items;
        popupWindow.listView.setAdapter(adapter);
        popupWindow.listView.setOnItemClickListener(new DirectoryItemClickListener(popupWindow));
    }
}
