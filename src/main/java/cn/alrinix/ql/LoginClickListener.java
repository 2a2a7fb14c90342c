/*
 * Click handler attached to the login text view; its onClick body is empty.
 */
package cn.alrinix.ql;

import android.view.View;

public class LoginClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
