/*
 * Popup window listing photo directories; the constructor passes the anchor view, the size,
 * focusable true and the list to DirPopup. DirectoryItemClickListener reads listener to deliver a
 * pick.
 */
package app.photo.picker;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import photo.model.DirInfo;
import photo.ui.DirPopup;

public class DirectoryPopupWindow extends DirPopup<DirInfo> {
    public OnDirectorySelectedListener listener;
    public ListView listView;

    public interface OnDirectorySelectedListener {
    }

    public DirectoryPopupWindow(int width, int height, List<DirInfo> list, View view) {
        super(view, width, height, true, list);
    }
}
