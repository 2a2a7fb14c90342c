package wind.deposit.bussiness.community.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows the gallery's pages: the position label shows the page number and a page that was not
 * loaded when it was created loads its picture once it is shown.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final GalleryActivity activity;
    private final GalleryActivity.FragmentAdapter adapter;

    public PageChangeListener(GalleryActivity activity, GalleryActivity.FragmentAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        activity.positionText.setText(String.valueOf(position + 1));
        ImageFragment fragment = adapter.getFragmentAt(position);
        if (fragment != null) {
            fragment.loadImage();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
