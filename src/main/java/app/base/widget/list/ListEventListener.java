package app.base.widget.list;

import android.view.View;

/** What a fixed-header list reports: a row tap, the rows on screen, the end reached, a sort tap. */
public interface ListEventListener {
    void onRowSelected(View row, int position);

    void onVisibleRangeChanged(int first, int end);

    void onLoadMore();

    /** state: 1 descending, 2 ascending, 0 unsorted. */
    void onSortChanged(String sortTag, int state);
}
