package wind.engine.adapter;

import android.view.View;
import android.view.ViewGroup;

import ui.bell.ViewPagerAdapter;
import wind.engine.activity.SpeedDetailActivity;
import wind.engine.f5.adavancefund.FundViewTemplate;
import wind.engine.speed.model.SpeedItem;
import wind.engine.view.base.CBaseView;

/**
 * Builds one page per code of the security-detail pager: the server-driven detail page, whose id
 * is its position, as SpeedDetailActivity.onPageSelected finds the page by id.
 */
public class SpeedPagerAdapter extends ViewPagerAdapter {

    public SpeedPagerAdapter(SpeedDetailActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SpeedItem item = (SpeedItem) list.get(position);
        CBaseView page = new FundViewTemplate(context);
        page.setId(position);
        page.setModel(item);
        page.init();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CBaseView page = (CBaseView) object;
        page.unsub();
        page.baseDispose();
        container.removeView((View) object);
    }
}
