package app.fund.swipe.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import wind.deposit.baseactivity.swipe.SwipeBackLayout;

/**
 * Gives an activity its SwipeBackLayout: onActivityCreate makes the window see-through (the screen
 * below shows while the content is dragged away); the activity attaches the layout in onPostCreate.
 */
public class SwipeBackHelper {
    public final Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }
}
