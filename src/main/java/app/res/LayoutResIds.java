package app.res;

import wind.deposit.R;

/** The keyboards' and the scrolling pager's layouts (their R.layout ids). */
public final class LayoutResIds {
    public static final int keyboard_number = R.layout.keyboard_number;
    public static final int keyboard_word = R.layout.keyboard_word;
    public static final int viewpager_scroll_ui = R.layout.viewpager_scroll_ui;
}
