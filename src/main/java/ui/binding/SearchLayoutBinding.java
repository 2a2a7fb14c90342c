/*
 * Holds the views of a search layout: the root ConstraintLayout, a title TextView, a ClearEditText
 * input and a RecyclerView of results, all assigned once in the constructor.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import wind.deposit.common.ui.ClearEditText;

public final class SearchLayoutBinding {

    public final ConstraintLayout root;

    @NonNull
    public final ClearEditText searchInput;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final TextView titleView;

    public SearchLayoutBinding(final @NonNull ConstraintLayout root, @NonNull final TextView titleView,
                               final @NonNull ClearEditText searchInput, final @NonNull LinearLayout tips, @NonNull final RecyclerView resultList) {
        // All fields are final, so a binding stays tied to one set of views; other views need a
        // new binding.
        this.root = root;
        this.titleView = titleView;
        this.searchInput = searchInput;
        this.resultList = resultList;
    }

}
