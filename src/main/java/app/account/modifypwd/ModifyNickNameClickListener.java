/*
 * Validates the nickname typed into ModifyNickNameActivity and, if it passes, sends a
 * MODIFY_USER_NICKNAME_INFO command whose reply goes to ModifyNickNameCallback. The checks run in
 * this order: non-empty, allowed characters, then a length of 2 to 20. Each failure shows its own
 * toast.
 */
package app.account.modifypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request.CommandRequest;
import app.trade.request.TradeRequestProvider;
import app.trade.request.base.TradeRequest;
import app.util.AppUtils2;

import java.util.HashMap;

import wind.deposit.bussiness.interconnect.account.activity.ModifyNickNameActivity;

public final class ModifyNickNameClickListener implements View.OnClickListener {
    public final ModifyNickNameActivity activity;

    @Override
    public final void onClick(View view) {
        ModifyNickNameActivity nickNameActivity = this.activity;
        // The assignment inside the condition stores the text on the activity's nickName field,
        // which every later branch reads.
        if (TextUtils.isEmpty(nickNameActivity.nickName = nickNameActivity.nickNameEdit.getText().toString())) {
            AppUtils2.showToast("请输入昵称", Toast.LENGTH_SHORT);
        } else if (!nickNameActivity.nickName.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
            AppUtils2.showToast("昵称仅支持中文、数字、字母和下划线", Toast.LENGTH_SHORT);
        } else if (nickNameActivity.nickName.length() <= 20 && nickNameActivity.nickName.length() >= 2) {
            // The request is sent only when isNetworkConnecting(true) returns false, as in the
            // other listeners here; otherwise this handler does nothing.
            if (!AppHelper.isNetworkConnecting(true)) {
                // The progress shown here is hidden by ModifyNickNameCallback when the reply
                // arrives.
                nickNameActivity.showProgressMum();
                TradeRequest tradeRequest = TradeRequestProvider.tradeRequest;
                String nickName = nickNameActivity.nickName;
                ModifyNickNameCallback callback = new ModifyNickNameCallback(nickNameActivity);
                HashMap<String, String> params = new HashMap<>();
                params.put("nickName", nickName);
                CommandRequest request = new CommandRequest(params, "MODIFY_USER_NICKNAME_INFO");
                ValueHolder options = new ValueHolder("修改用户昵称和头像");
                tradeRequest.sendRequest(request, new TradeCallbackAdapter<>(callback, String.class), options);
            }
        } else {
            // Reached for lengths below 2 or above 20, for example a single letter "a".
            AppUtils2.showToast("昵称不符合规范,应该为2-20个字符", Toast.LENGTH_SHORT);
            nickNameActivity.nickNameEdit.setText(nickNameActivity.nickName);
        }
    }

    public ModifyNickNameClickListener(ModifyNickNameActivity activity) {
        this.activity = activity;
    }
}
