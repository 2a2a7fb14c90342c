/*
 * Shows a two-column grid of share targets in a popup window that outside touches can dismiss, and
 * reports a tapped cell's position to a SelectItemListener. setData must be called to fill the
 * grid before anything appears, and each cell binds an icon and a label through SimpleAdapter.
 */
package com.jalrevio.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.jalrevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePopwin extends PopupWindow implements AdapterView.OnItemClickListener{

	private GridView gridView = null;
	private Context mContext =null;
	private MyAdapter adapter = null;
	private SelectItemListener listener =null;
	

	public SharePopwin(Context context) {
		this(context,400,400);
	}

	/**
	 * Size is fixed here, and the grid is the whole content view.
	 */
	public SharePopwin(Context context, int width, int height) {
		super(context);
		mContext = context;
		gridView = new GridView(context);
		this.setContentView(gridView);
		this.setWidth(width);
		this.setHeight(height);
		init();
	}
	
	
	private void init() {
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		this.setOutsideTouchable(true);

	}

	/**
	 * Takes an animation style resource, which PopupWindow applies when it shows and dismisses.
	 */
	public void setAnimal(int animalId) {
		this.setAnimationStyle(animalId);
	}

	private String[] texts = null;
	private int[] images = null;

	public void setSelectListener(SelectItemListener listener) {
		this.listener =listener;
	}
	
	/**
	 * Index i pairs images[i] with texts[i], so positions are 0 Wechat, 1 WechatMoments, 2 QQ and
	 * 3 SinaWeibo; the two arrays must keep the same length.
	 */
	public void setData() {
		// 设置图片和数据
		images = new int[]{R.drawable.logo_wechat,R.drawable.logo_wechatmoments,
   				R.drawable.logo_qq,R.drawable.logo_sinaweibo};
		texts =new String[]{"微信","微信朋友圈","QQ","新浪微博"};
		
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", images[i]);
			map.put("itemText", texts[i]);
			lstImageItem.add(map);
		}
		// SimpleAdapter sets the Integer under itemImage as the image resource of R.id.itemImage
		// and the string as the text of R.id.itemText.
		adapter = new MyAdapter(mContext, lstImageItem,
				R.layout.night_item, new String[] { "itemImage", "itemText" },
				new int[] { R.id.itemImage, R.id.itemText });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
	    super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Fixes gravity to TOP, so y is measured from the top of the window holding parent.
	 */
	public void showAtLocation(View parent, int x, int y) {
		super.showAtLocation(parent, Gravity.TOP, x, y);
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		// The grid position is stored as the cell's tag for the listener to read; a listener must
		// be set before any click.
		view.setTag(position);
		listener.selectedItem(view);
	};

	public interface SelectItemListener {
		void selectedItem(View view);
	}
	
	/**
	 * Adds nothing to SimpleAdapter.
	 */
	class MyAdapter extends SimpleAdapter {

		public MyAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}
}
