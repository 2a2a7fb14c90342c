/*
 * Declares two methods that each take a View to use as the empty view.
 */
package ui.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
