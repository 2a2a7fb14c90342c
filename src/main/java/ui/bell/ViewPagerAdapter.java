/*
 * Base pager adapter that holds a context and an item list for subclasses; as shown it reports
 * zero pages, builds no page views and leaves update and position lookups to PagerAdapter.
 */
package ui.bell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public Context context;
    public List<Object> list = new ArrayList<>();
    public int count;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches its key only by identity, so instantiateItem has to return the page view
        // itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public void setList(List<Object> list) {
        // Keeps the passed list itself and caches its size in count, which does not follow later
        // changes to that list.
        this.list = list;
        count = list.size();
    }
}
