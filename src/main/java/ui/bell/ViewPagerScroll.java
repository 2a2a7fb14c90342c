/*
 * Auto-advancing ViewPager with a row of dot indicators, inflated from a layout into this
 * FrameLayout. setData copies the items into the shared list, pads it when auto-scroll is on,
 * hands it to the adapter and builds one dot per original item. Auto-scroll is a chain of delayed
 * messages on ScrollHandler: each moves the pager one page on, and the handler or page selection
 * queues the next, with hasMessages checks keeping at most one pending. Touches, detaching and new
 * data cancel the chain; attaching and page changes restart it. Set the adapter, isScroll and
 * circleType before setData.
 */
package ui.bell;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

import app.res.ImageResIds;
import app.res.ViewIds;
import app.res.LayoutResIds;

/**
 * 自动轮播的viewpager，带导航小点
 */
public class ViewPagerScroll extends FrameLayout {

    /**
     * Matches the circleType value 1 that selects the second set of dot images.
     */
    public static final int CIRCLETYPE_TWO = 1;

    /**
     * 导航小点之间的距离
     */
    public static final int PADDING = DensityUtil.dp(6);
    /**
     * Number of original items before padding; all page-to-item mapping is modulo this.
     */
    public int count;

    public static final int ID = 0;
    public static final int SLEEP_TIME = 6000;

    public ViewPager viewPager;
    public LinearLayout guideDot;
    public int circleType;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the view.
     */
    public ScrollHandler handler = new ScrollHandler();
    public Message msg;
    public boolean isScroll = false;
    public List<Object> list = new ArrayList<>();
    public PageSelectedListener listener;

    public ViewPagerAdapter adapter;

    public static final int MINSIZE = 4;

    public ViewPagerScroll(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutResIds.viewpager_scroll_ui, this);
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        viewPager.setOnPageChangeListener(new ViewPagerListener());
        guideDot = (LinearLayout) findViewById(ViewIds.guideDot);
        // Stops ancestor views from intercepting the pager's gestures, and returns false so the
        // pager still handles the touch itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据，刷新adapter和导航小点
     */
    public void setData(List<Object> list, int itemPosition) {
        if (list == null) {
            return;
        }
        // An empty list clears the dots and the pending scroll but leaves the pager's adapter as
        // it was.
        this.list.clear();
        guideDot.removeAllViews();
        handler.removeMessages(ID);
        count = list.size();
        this.list.addAll(list);
        if (count > 0) {
            // Whole copies are appended until at least MINSIZE pages exist: 1 item becomes 4, 3
            // items become 6, 5 stay 5; the dots below still count only the original items.
            if (isScroll) {
                // 循环添加，直到数量不少于MINSIZE
                while (this.list.size() < MINSIZE) {
                    for (int i = 0; i < count; i++) {
                        this.list.add(list.get(i));
                    }
                }
            }
            // adapter is dereferenced here, so setAdapter must come before setData.
            viewPager.setAdapter(adapter);
            adapter.setList(this.list);
            adapter.notifyDataSetChanged();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp(6), DensityUtil.dp(6));
            // 添加小圆点
            for (int i = 0; i < count; i++) {
                ImageView guideDotView = new ImageView(getContext());
                if (i == 0) {
                    params.leftMargin = 0;
                    if (circleType == 1) {
                        guideDotView.setBackgroundResource(ImageResIds.viewpager_dot_current_two);
                    } else {
                        guideDotView.setBackgroundResource(ImageResIds.viewpager_dot_current);
                    }
                } else {
                    params.leftMargin = PADDING;
                    if (circleType == 1) {
                        guideDotView.setBackgroundResource(ImageResIds.viewpager_dot_other_two);
                    } else {
                        guideDotView.setBackgroundResource(ImageResIds.viewpager_dot_other);
                    }
                }
                guideDot.addView(guideDotView, params);
            }

            // When the adapter reports more pages than items, the start is offset by count·4: with
            // 3 items and itemPosition 1 the pager opens on page 13, and 13 % 3 = 1 keeps dots and
            // listener on item 1.
            if (adapter.getCount() > count) {
                viewPager.setCurrentItem(count * 4 + itemPosition);
            } else {
                viewPager.setCurrentItem(itemPosition);
            }
            if (isScroll && !handler.hasMessages(ID)) {
                scrollDelayed();
            }

        }
    }

    /**
     * Queues one message that, after SLEEP_TIME (6000 ms), moves to the page after the one current
     * now; arg1 is fixed when queued, not when it fires.
     */
    private void scrollDelayed() {
        msg = new Message();
        msg.what = ID;
        msg.arg1 = viewPager.getCurrentItem() + 1;
        handler.sendMessageDelayed(msg, SLEEP_TIME);
    }

    public int getCurrentPosition() {
        if (viewPager != null && count > 0) {
            // Maps the pager page back to an original item, e.g. page 7 with 3 items gives 1; 0
            // before any data.
            return viewPager.getCurrentItem() % count;
        }
        return 0;
    }

    public void setCircleType(int type) {
        circleType = type;
    }

    public int getCircleType() {
        return circleType;
    }

    public void setShowBottom(boolean isShow) {
        if (isShow) {
            guideDot.setVisibility(View.VISIBLE);
        } else {
            guideDot.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A finger down cancels the pending advance so it cannot jump the page mid-gesture; it
        // restarts when a page is selected.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isScroll) {
            handler.removeMessages(ID);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isScroll && count > 0 && !handler.hasMessages(ID)) {
            scrollDelayed();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the queued message stops advancing while off screen; onAttachedToWindow
        // restarts it if data is present.
        handler.removeMessages(ID);
        super.onDetachedFromWindow();
    }

    public interface PageSelectedListener {
        void onPageSelected(int position, ViewPager viewPager);
    }

    //消息处理器
    public class ScrollHandler extends Handler {
        //接收消息，处理消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the page changes, setCurrentItem fires onPageSelected, which already queues the
            // next step, so the hasMessages check avoids a second one.
            if (msg.what == ID) {
                viewPager.setCurrentItem(msg.arg1);
                if (!hasMessages(ID)) {
                    scrollDelayed();
                }
            }
        }
    }

    /**
     * 滑动页面的监听器
     */
    public class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * 改变导航背景图标
         */
        @Override
        public void onPageSelected(int position) {
            // Recolours every dot so only position % count shows the current image, in the set
            // chosen by circleType.
            if (listener != null) {
                listener.onPageSelected(position % count, getViewPager());
            }
            for (int i = 0; i < count; i++) {

                if (i == position % count) {
                    if (circleType == 1) {
                        guideDot.getChildAt(i).setBackgroundResource(ImageResIds.viewpager_dot_current_two);
                    } else {
                        guideDot.getChildAt(i).setBackgroundResource(ImageResIds.viewpager_dot_current);
                    }
                } else {
                    if (circleType == 1) {
                        guideDot.getChildAt(i).setBackgroundResource(ImageResIds.viewpager_dot_other_two);
                    } else {
                        guideDot.getChildAt(i).setBackgroundResource(ImageResIds.viewpager_dot_other);
                    }
                }
            }
            if (isScroll && !handler.hasMessages(ID)) {
                scrollDelayed();
            }
        }
    }
}
