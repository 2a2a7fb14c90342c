/*
 * Watches global layouts to detect the soft keyboard, then lifts the menu's root layout by a
 * bottom margin equal to the keyboard height and restores a small margin when it closes. The last
 * applied height is cached in menu.keyboardHeight, so layout params are rewritten only when that
 * value changes.
 */
package app.chat.primarymenu;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.SizeUtils;

import app.support.AppContext;
import wind.deposit.R;
import wind.deposit.alicechat.AliceImChatPrimaryMenu;

/**
 * 软键盘高度变化回调
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AliceImChatPrimaryMenu menu;

    public KeyboardHeightListener(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        menu.rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
        // Height hidden below the visible frame, minus 44dp: with a 2400px root, a visible bottom
        // of 1500px and 3x density, 2400 - 1500 - 132 = 768px.
        int heightDifference = menu.rootLayout.getRootView().getHeight() - visibleFrame.bottom - SizeUtils.dp2px(44);

        // A gap above 200dp (600px at 3x) counts as an open keyboard, so 768px passes and the
        // bottom margin becomes 768.
        if (heightDifference > SizeUtils.dp2px(200)) {
            if (heightDifference != menu.keyboardHeight) {
                menu.keyboardHeight = heightDifference;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menu.rootLayout.getLayoutParams();
                params.bottomMargin = heightDifference;
                menu.rootLayout.setLayoutParams(params);
                menu.rootLayout.setBackgroundColor(AppContext.getColor(R.color.white));
            }
        } else {
            // A smaller gap means the keyboard closed, and the zero check makes repeated layouts
            // skip the reset.
            if (menu.keyboardHeight != 0) {
                menu.keyboardHeight = 0;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menu.rootLayout.getLayoutParams();
                // This margin of 10 is in pixels, not dp.
                params.bottomMargin = 10;
                menu.rootLayout.setLayoutParams(params);
                menu.rootLayout.setBackgroundColor(AppContext.getColor(R.color.white));
            }
        }
    }
}
