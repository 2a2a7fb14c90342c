package app.core.ui.widget.removable;

import android.widget.AbsListView;

/**
 * Told which rows (adapter positions) were chosen for removal.
 */
public interface OnRemoveListener {
    void onRemove(AbsListView view, int[] selectedIds);
}
