/*
 * Shows share targets as a two-column grid of icon and label cells in a popup. setData fills the
 * grid from parallel arrays and wires up clicks, so it must run before the popup is shown or the
 * grid stays empty. A click stores the cell's position as the view's tag and passes the view to
 * SelectItemListener.
 */
package wind.deposit.jalrevio.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.R;

public class SharePopwin extends PopupWindow implements AdapterView.OnItemClickListener {
	public Context mContext;
	public GridView gridView;
	public MyAdapter adapter;
	public SelectItemListener listener;
	public String[] texts = null;
	public int[] images = null;

	public SharePopwin(Context context) {
		// Defaults to a 400 × 400 popup.
		this(context, 400, 400);
	}

	public SharePopwin(Context context, int width, int hight) {
		super(context);
		mContext = context;
		gridView = new GridView(mContext);
		this.setContentView(gridView);
		this.setWidth(width);
		this.setHeight(hight);
		init();
	}

	private void init() {
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		this.setOutsideTouchable(true);
	}

	public void setData() {
		// images and texts are parallel arrays, and index i forms one cell. Positions 0 to 3
		// follow this order, and these are the values onItemClick puts in the tag.
		this.images = new int[] { R.drawable.logo_wechat,
				R.drawable.logo_wechatmoments, R.drawable.logo_qq,
				R.drawable.logo_sinaweibo, };
		this.texts = new String[] { "微信", "微信朋友圈", "QQ", "新浪微博" };
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from array given to MyAdapter, which binds itemImage to
			// R.id.itemImage and itemText to R.id.itemText.
			map.put("itemImage", this.images[i]);
			map.put("itemText", this.texts[i]);
			list.add(map);
		}
		adapter = new MyAdapter(mContext, list, R.layout.night_item,
				new String[] { "itemImage", "itemText" }, new int[] {
						R.id.itemImage, R.id.itemText });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	public class MyAdapter extends SimpleAdapter {

		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	public void setSelectListener(SelectItemListener l) {
		this.listener = l;
	}

	public interface SelectItemListener {
		public void selectedItem(View view);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	// 以顶部对齐方式在指定坐标显示
	public void showAtLocation(View parent, int x, int y) {
		super.showAtLocation(parent, Gravity.TOP, x, y);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener can identify the cell by reading getTag as an Integer. Any earlier tag on
		// the view is overwritten.
		view.setTag(position);
		listener.selectedItem(view);
	}

	public void setAnimal(int id) {
		// id is an animation style resource, passed straight to setAnimationStyle.
		this.setAnimationStyle(id);
	}

}
