/*
 * Keeps final references to a header's root layout and its title and subtitle text views, so
 * callers can read them as plain fields.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class HeaderBinding {

    public final LinearLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    public HeaderBinding(final @NonNull LinearLayout root, @NonNull final TextView titleView,
                         @NonNull final TextView subtitleView) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
