package app.login.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import wind.deposit.bussiness.interconnect.login.activity.BaseLoginActivity;
import wind.deposit.common.view.autocompleteview.AutoCompleteForLoginEditText;

/**
 * Watches the login account field: its clear button shows only while the field holds text.
 */
public final class AccountTextWatcher implements TextWatcher {
    public final BaseLoginActivity activity;
    public final AutoCompleteForLoginEditText inputView;
    public final ImageView deleteView;

    public AccountTextWatcher(BaseLoginActivity activity, AutoCompleteForLoginEditText inputView, ImageView deleteView) {
        this.activity = activity;
        this.inputView = inputView;
        this.deleteView = deleteView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
