package app.res;

import wind.deposit.R;

/** View ids the keyboards and the scrolling pager look up (their R.id values). */
public final class ViewIds {
    public static final int word_line_1 = R.id.word_line_1;
    public static final int word_line_2 = R.id.word_line_2;
    public static final int word_line_3 = R.id.word_line_3;
    public static final int word_line_4 = R.id.word_line_4;
    public static final int viewPager = R.id.viewPager;
    public static final int guideDot = R.id.guideDot;
    public static final int listview_header = R.id.listview_header;
    public static final int listview_header_time = R.id.listview_header_time;
    public static final int listview_header_hint_textview = R.id.listview_header_hint_textview;
    public static final int listview_header_last_time = R.id.listview_header_last_time;
    public static final int listview_footer_textview = R.id.listview_footer_textview;
}
