/*
 * Shows the income details list and routes touches that start on the yield curve in the list
 * header straight to the curve view, so the list does not take gestures meant for the chart. On
 * destroy it recycles the curve view's three bitmaps.
 */
package wind.deposit.bussiness.assets.assets.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import app.common.util.AppHelper;

import wind.deposit.R;
import wind.deposit.bussiness.assets.view.YieldCurveView;

public class IncomeDetailsActivity extends BaseTradeDetailsActivity {
    public TotalIncomeListView listView;
    /**
     * True while a gesture that began on the yield curve is being forwarded; the next ACTION_DOWN
     * checks it again.
     */
    public boolean headerTouched;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN || headerTouched) {
            // 只有当表头的yieldcurve展示在屏幕上时，才做点击处理
            boolean inYieldCurve;
            // Position 0 is the header that holds the curve; once the list scrolls past it the
            // curve is off screen, so no hit test is done.
            if (listView.listView.getFirstVisiblePosition() > 0) {
                inYieldCurve = false;
            } else {
                Rect rect = new Rect();
                listView.yieldCurveView.getGlobalVisibleRect(rect);
                inYieldCurve = rect.contains(x, y);
            }
            if (inYieldCurve) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    headerTouched = true;
                }
                return listView.yieldCurveView.dispatchTouchEvent(ev);
            } else if (headerTouched && ev.getAction() != MotionEvent.ACTION_DOWN) {
                return listView.yieldCurveView.dispatchTouchEvent(ev);
            }
            headerTouched = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setTitle(getString(R.string.income_details_title));
        setContentView(R.layout.assets_income_details_screen);
        listView = (TotalIncomeListView) findViewById(R.id.income_detail_list);
        // Puts the list into its refreshing state as soon as the screen opens.
        listView.refreshListView.setRefreshing(200L);

        AppHelper.trackUserAction("922400030010");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled and its field nulled, so the curve view is not left holding a
        // recycled bitmap.
        if (listView != null) {
            YieldCurveView curveView = listView.yieldCurveView;
            Bitmap cacheBitmap = curveView.pointBitmap;
            if (cacheBitmap != null) {
                cacheBitmap.recycle();
                curveView.pointBitmap = null;
            }
            Bitmap bufferBitmap = curveView.leftBubble;
            if (bufferBitmap != null) {
                bufferBitmap.recycle();
                curveView.leftBubble = null;
            }
            Bitmap overlayBitmap = curveView.rightBubble;
            if (overlayBitmap != null) {
                overlayBitmap.recycle();
                curveView.rightBubble = null;
            }
        }
    }

}
