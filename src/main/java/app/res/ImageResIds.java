package app.res;

import wind.deposit.R;

/** The keyboards' and the pager dots' images by name (their R.drawable ids). */
public final class ImageResIds {
    public static final int key_highlight = R.drawable.key_highlight;
    public static final int number_del = R.drawable.number_del;
    public static final int number_del_focus = R.drawable.number_del_focus;
    public static final int number_key = R.drawable.number_key;
    public static final int number_other = R.drawable.number_other;
    public static final int number_other_focus = R.drawable.number_other_focus;
    public static final int trade_delete = R.drawable.trade_delete;
    public static final int trade_delete_focus = R.drawable.trade_delete_focus;
    public static final int trade_key = R.drawable.trade_key;
    public static final int trade_key_focus = R.drawable.trade_key_focus;
    public static final int trade_reset = R.drawable.trade_reset;
    public static final int viewpager_dot_current = R.drawable.viewpager_dot_current;
    public static final int viewpager_dot_current_two = R.drawable.viewpager_dot_current_two;
    public static final int viewpager_dot_other = R.drawable.viewpager_dot_other;
    public static final int viewpager_dot_other_two = R.drawable.viewpager_dot_other_two;
    public static final int word_bg = R.drawable.word_bg;
    public static final int word_bg_focus = R.drawable.word_bg_focus;
    public static final int word_del = R.drawable.word_del;
    public static final int word_del_focus = R.drawable.word_del_focus;
    public static final int word_other = R.drawable.word_other;
    public static final int word_other_c = R.drawable.word_other_c;
    public static final int word_other_c_focus = R.drawable.word_other_c_focus;
    public static final int word_other_focus = R.drawable.word_other_focus;
    public static final int word_search = R.drawable.word_search;
    public static final int word_search_focus = R.drawable.word_search_focus;
}
