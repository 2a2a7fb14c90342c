/*
 * A click handler that empties the login account field. Setting empty text counts as an edit, so
 * any text watchers on the field are notified as for typing.
 */
package app.login.listener;

import android.view.View;
import android.widget.AutoCompleteTextView;

import wind.deposit.bussiness.interconnect.login.activity.BaseLoginActivity;
import wind.deposit.common.view.autocompleteview.AutoCompleteForLoginEditText;

public final class ClearInputClickListener implements View.OnClickListener {
    public final AutoCompleteForLoginEditText inputView;

    public ClearInputClickListener(AutoCompleteForLoginEditText inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View view) {
        AutoCompleteTextView textView = this.inputView;
        int defaultState = BaseLoginActivity.DEFAULT_STATE;
        textView.setText("");
    }
}
