package app.res;

import wind.deposit.R;

/** String ids the drag-refresh lists look up (their R.string values). */
public final class StringIds {
    public static final int listview_footer_failure = R.string.listview_footer_failure;
}
