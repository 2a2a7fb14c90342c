/*
 * Base screen for gesture-pattern activities that holds the lock, reminder and text views and the
 * colors and rules a subclass passes to its lock view. onCreate reads whether the default left
 * navigation view is shown from the launching intent.
 */
package wind.deposit.bussiness.interconnect.unlock;

import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.TextView;

import app.support.AppContext;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.view.LockRemindView;
import wind.deposit.bussiness.assets.view.SimpleLockView;

public class BaseGesturePwdActivity extends BaseFundActivity
{
    public boolean            showLeftDefault = false;
    public SimpleLockView     lockView;
    public LockRemindView     remindView;
    public TextView           remindText;
    public TextView           bottomRemindText;
    /**
     * Both colors are resolved once at construction through AppContext, before any view exists.
     */
    public int                correctColor    = AppContext.getColor(R.color.gesture_view_correct_color);
    public int                errorColor      = AppContext.getColor(R.color.gesture_view_error_color);
    /**
     * Passed to the lock view as the minimum number of points a pattern needs.
     */
    public int                minPointCount   = 4;
    public Animation          shakeAnimation  = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Missing extra falls back to false; subclasses read this after calling super.onCreate.
        showLeftDefault = this.getIntent().getBooleanExtra("isShowLeftDefault", false);
    }
}
