/*
 * Fills the login account field with the tapped autocomplete suggestion and puts the cursor after
 * it.
 */
package app.login.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wind.deposit.bussiness.interconnect.login.activity.BaseLoginActivity;
import wind.deposit.common.view.autocompleteview.AutoCompleteForLoginEditText;

public final class AccountSuggestionClickListener implements AdapterView.OnItemClickListener {
    public final AutoCompleteForLoginEditText inputView;

    public AccountSuggestionClickListener(AutoCompleteForLoginEditText inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AutoCompleteTextView textView = this.inputView;
        int defaultState = BaseLoginActivity.DEFAULT_STATE;
        // Each suggestion row must be a RelativeLayout whose first child is the TextView holding
        // the text, or these casts fail.
        String completion = (String)((TextView)((RelativeLayout)view).getChildAt(0)).getText();
        textView.setText(completion);
        // Setting the selection to the text's length puts the cursor at the end; a six-character
        // suggestion leaves it at index 6.
        textView.setSelection(completion.length());
    }
}
