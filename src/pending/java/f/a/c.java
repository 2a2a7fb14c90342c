/*
 * Requires implementers to supply an OnBackPressedDispatcher, in addition to whatever n_2
 * declares.
 */
package f.a;

import androidx.activity.OnBackPressedDispatcher;

import frontier.dispatch.n_2;

public interface c extends n_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
