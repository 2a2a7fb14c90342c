package wind.engine.common.view.chart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of the flip histogram: one ready-made chart view per page. */
public class HistogramPagerAdapter extends PagerAdapter {
	public final Context context;
	public List<View> views = new ArrayList<View>();

	public HistogramPagerAdapter(Context context) {
		this.context = context;
	}

	public void setViews(List<View> views) {
		this.views = views == null ? new ArrayList<View>() : views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
