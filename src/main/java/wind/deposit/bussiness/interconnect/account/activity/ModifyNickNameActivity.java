/*
 * Screen for editing the nickname, prefilled from the session user's bind entry of type
 * BIND_TYPE_WIND. ModifyNickNameClickListener handles submitting, and a message with what 1 closes
 * the screen.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.ui.ClearEditText;
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo;

import app.common.util.AppHelper;
import app.session2.SessionManager;
import app.account.modifypwd.ModifyNickNameClickListener;

public class ModifyNickNameActivity extends BaseFundActivity {
    public String nickName;
    public ClearEditText nickNameEdit;
    public TextView submitButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modify_nickname);
        this.navigationBar.setTitle("");
        String nickName = "";
        UserInfo user = SessionManager.getInstance().getUserInfo();
        // Each level, the user, the account, the bind entry and its show value, is checked for
        // null, and any missing one leaves the text empty.
        if (user != null && user.getUserAccount() != null) {
            BindInfo bind = user.getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);
            if (bind != null && bind.getShowValue() != null) {
                nickName = bind.getShowValue();
            }
        }

        this.nickNameEdit = this.findViewById(R.id.modify_user_nickename);
        this.nickNameEdit.setText(nickName);
        // Puts the cursor after the last character, so "abc" gives position 3; empty text gives 0.
        this.nickNameEdit.setSelection(TextUtils.isEmpty(nickName) ? 0 : nickName.length());
        this.submitButton = this.findViewById(R.id.modify_submit);
        this.submitButton.setOnClickListener(new ModifyNickNameClickListener(this));
        AppHelper.trackUserAction("");
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message with what 1 closes the screen; other codes only go to the parent handler.
        if (msg.what == 1) {
            this.finish();
        }

    }
}
