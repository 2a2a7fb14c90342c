package common.base.support.module.widget.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter over a list of pages that, with loopEnabled, repeats the pages many times so
 * paging can go on in either direction; getRealPosition maps a pager position back to the page.
 * The subclass gives the page count and each page's view.
 */
public abstract class LoopPagerAdapter<T> extends PagerAdapter {
    /** Rounds of the real pages a looping pager holds. */
    public static final int LOOPS = 1000;
    public final Context context;
    public boolean loopEnabled;

    public LoopPagerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getRealCount();

    public abstract View getView(int realPosition, ViewGroup container);

    public int getRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        return loopEnabled ? getRealCount() * LOOPS : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after a data change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
