package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ui.UINavigationBar;

/**
 * A search box in place of the navigation bar's title: each keyword typed goes to the search
 * listener; emptying the box goes to the cancel listener.
 */
public class SearchBarController {
    /** Receives each keyword typed. */
    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    /** Told when the search box is emptied. */
    public interface OnCancelListener {
        void onCancel();
    }

    public OnSearchListener searchListener;
    public OnCancelListener cancelListener;
    private final Activity activity;
    private final UINavigationBar navigationBar;
    private EditText searchText;

    public SearchBarController(Activity activity, UINavigationBar navigationBar) {
        this.activity = activity;
        this.navigationBar = navigationBar;
    }

    /** Puts the search box into the title and focuses it. */
    public void show() {
        if (searchText == null) {
            searchText = new EditText(activity);
            searchText.setSingleLine(true);
            searchText.setHint("搜索");
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String keyword = s.toString().trim();
                    if (keyword.isEmpty()) {
                        cancel();
                    } else {
                        search(keyword);
                    }
                }
            });
            navigationBar.setTitleView(searchText);
        }
        searchText.requestFocus();
    }

    protected void search(String keyword) {
        if (searchListener != null) {
            searchListener.onSearch(keyword);
        }
    }

    protected void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
