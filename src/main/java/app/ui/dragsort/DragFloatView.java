/*
 * Holds what a DragSortListView float-view provider needs: the list being dragged in, a bitmap and
 * image view for the dragged row, and a background color that starts black.
 */
package app.ui.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

import wind.deposit.common.view.dragsortlistview.DragSortListView;

public class DragFloatView implements DragSortListView.FloatViewProvider {
	public ListView listView;
	public Bitmap dragBitmap;
	public ImageView dragImageView;
	public int backgroundColor = Color.BLACK;

	public DragFloatView(ListView listview) {
		this.listView = listview;
	}
}
