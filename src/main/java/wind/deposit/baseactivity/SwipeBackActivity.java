/*
 * Adds swipe-back support to an activity through a SwipeBackHelper. The helper is created in
 * onCreate, and its layout is attached in onPostCreate, which relies on onCreate having run.
 * findViewById looks in that layout when the normal lookup finds nothing.
 */
package wind.deposit.baseactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseActivity;

import app.fund.swipe.helper.SwipeBackHelper;

public class SwipeBackActivity extends BaseActivity{

    public SwipeBackHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        // The swipe layout is searched only when the normal lookup returns null and the helper
        // exists; a missing layout also gives null.
        View v = super.findViewById(id);
        if (null == v) {
            if (swipeBackHelper != null) {
                FrameLayout layout = swipeBackHelper.swipeBackLayout;
                return layout != null ? layout.findViewById(id) : null;
            }
        }
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Depends on onCreate having built the helper; without it this line throws
        // NullPointerException.
        swipeBackHelper.swipeBackLayout.attachToActivity(swipeBackHelper.activity);
    }
}
