/*
 * Builds state-dependent backgrounds and text colors from a normal, pressed, focused and disabled
 * value, with the short overloads reusing pressed for the selected state and normal for disabled.
 * Each builder registers the same six state rules in the same order, and Android picks the first
 * rule whose states all match, so the order sets priority: pressed and enabled, enabled and
 * selected, enabled, selected, not enabled, then an empty rule that matches anything.
 */
package ui.bell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ViewSelector {

    public static StateListDrawable bgSelector(Context context, int normal, int pressed) {
        return bgSelector(context, normal, pressed, pressed, normal);
    }

    public static StateListDrawable bgSelector(Context context, int normal, int pressed, int focused, int disabled) {
        // A resource id of -1 becomes a null drawable, so that state shows nothing.
        Drawable normalBg = normal == -1? null:context.getResources().getDrawable(normal);
        Drawable pressedBg = pressed == -1? null:context.getResources().getDrawable(pressed);
        Drawable focusedBg = focused == -1? null:context.getResources().getDrawable(focused);
        Drawable disabledBg = disabled == -1? null:context.getResources().getDrawable(disabled);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},pressedBg);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},focusedBg);
        // An enabled view that is neither pressed nor selected stops here, so the later
        // selected-only rule is reached only by disabled views: disabled and selected gives
        // focused, disabled alone gives disabled.
        bg.addState(new int[]{android.R.attr.state_enabled},normalBg);
        bg.addState(new int[]{android.R.attr.state_selected},focusedBg);
        bg.addState(new int[]{-android.R.attr.state_enabled},disabledBg);
        bg.addState(new int[]{},normalBg);
        return bg;
    }

    public static ColorStateList textSelector(int normal, int pressed) {
        return textSelector(normal, pressed, pressed, normal);
    }

    public static ColorStateList textSelector(int normal, int pressed, int focused, int disabled) {
        // Colors line up by index with states, e.g. states[4], not enabled, takes disabled, and
        // states[5] takes normal as the catch-all.
        int[] colors = new int[]{pressed, focused, normal, focused, disabled, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_selected};
        states[4] = new int[]{-android.R.attr.state_enabled};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static StateListDrawable bgSelector(Context context, Drawable normalBg, Drawable pressedBg) {
        return bgSelector(context, normalBg, pressedBg, pressedBg, normalBg);
    }

    public static StateListDrawable bgSelector(Context context, Drawable normalBg, Drawable pressedBg, Drawable focusedBg, Drawable disabledBg) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},pressedBg);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},focusedBg);
        bg.addState(new int[]{android.R.attr.state_enabled},normalBg);
        bg.addState(new int[]{android.R.attr.state_selected},focusedBg);
        bg.addState(new int[]{-android.R.attr.state_enabled},disabledBg);
        bg.addState(new int[]{},normalBg);
        return bg;
    }

}
