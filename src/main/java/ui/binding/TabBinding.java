/*
 * Immutable holder for the views of a tab layout: a LinearLayout root, a FrameLayout container, a
 * ScrollStockTabView and a divider view.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import wind.deposit.bussiness.news.ScrollStockTabView;

public final class TabBinding {

    public final LinearLayout root;

    @NonNull
    public final FrameLayout tabContainer;
    @NonNull
    public final ScrollStockTabView tabView;
    @NonNull
    public final View divider;

    /**
     * Stores each argument as given; the annotations mark the parameters non-null, but nothing
     * here checks them.
     */
    public TabBinding(final @NonNull LinearLayout root, @NonNull final FrameLayout tabContainer,
                      @NonNull final ScrollStockTabView tabView, @NonNull final View divider) {
        this.root = root;
        this.tabContainer = tabContainer;
        this.tabView = tabView;
        this.divider = divider;
    }
}
