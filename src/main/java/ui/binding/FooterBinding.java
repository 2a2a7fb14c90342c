/*
 * Holds a footer's root LinearLayout and its label TextView, both set once in the constructor and
 * never reassigned.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FooterBinding {

    public final LinearLayout root;

    @NonNull
    public final TextView label;

    public FooterBinding(final @NonNull LinearLayout root, @NonNull final TextView label) {
        this.root = root;
        this.label = label;
    }

}
