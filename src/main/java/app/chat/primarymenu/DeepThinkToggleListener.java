/*
 * Flips a selectable view and stores the deep-think state in the "file_appinfo" preferences as 1
 * for on and 0 for off.
 */
package app.chat.primarymenu;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;

/**
 * 深度思考开关回调
 */
public final class DeepThinkToggleListener implements View.OnClickListener {
    public static final DeepThinkToggleListener INSTANCE = new DeepThinkToggleListener();

    @Override
    public final void onClick(View view) {
        // The stored value comes from the state before the flip: a selected view stores 0 and then
        // becomes unselected.
        if (view.isSelected()) {
            SPUtils.getInstance("file_appinfo").put("DEEP_THINK_KEY", 0);
        } else {
            SPUtils.getInstance("file_appinfo").put("DEEP_THINK_KEY", 1);
        }
        view.setSelected(!view.isSelected());
    }
}
