package wind.deposit.bussiness.community.view.touchgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of local image files for GalleryViewPager; tells the listener whenever another page
 * becomes the current one.
 */
public class TouchGalleryAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int position);
	}

	private final Context context;
	private final List<String> paths;
	private OnItemChangeListener listener;
	private int currentPosition = -1;

	public TouchGalleryAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	public void setListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UrlTouchImageView page = new UrlTouchImageView(context, null);
		page.setUrl("file://" + paths.get(position));
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (currentPosition != position) {
			currentPosition = position;
			if (listener != null) {
				listener.onItemChange(position);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
