/*
 * Handles identity entry for channel 101, branching on the status in onAccountChecked. Status 0
 * stores the name, certificate number and trade password in the static IdentityInfo fields, then
 * opens bank card input with request code 20480. Status 2 stores the same fields and opens
 * Fund123AuthSmsActivity with the returned mobile number under code 20481. A RESULT_OK from either
 * screen is passed up and this screen closes.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import util.Logger;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;

public class Fund123IdNoActivity extends BaseIdNoActivity {

    private static String logTag = Fund123IdNoActivity.class.getName();

    private static int authRequestCode = 20481; // 用户身份确认

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getChannelId() {
        return 101;
    }

    @Override
    public final void onAccountChecked(final String errorCode, final String msg,
        final CheckAccountStatus t) {
        // Only the E0000 code with a non-null status object counts as a successful check. Any
        // status other than 0 or 2 then does nothing and shows no message.
        if ("E0000".equals(errorCode) && t != null) {
            if (t.getStatus() == 0) {
                Logger.getInstance().debug(logTag,
                    "nextStep()--> t.status = " + t.getStatus());
                // IdentityInfo is written, trimmed, before the next screen starts, because
                // Fund123AuthSmsActivity.saveTradeAccount later reads it from there.
                IdentityInfo.certificateNumber = getCertificateNo().trim();
                IdentityInfo.password = tradePasswordEdit.getText().toString().trim();
                IdentityInfo.realName = userNameEdit.getText().toString().trim();
                BaseBankCardInputActivity.startBankCardInput(this, 101,
                    20480); // 跳转到银行卡输入页面
            } else if (t.getStatus() == 2) {
                Logger.getInstance().debug(logTag,
                    "nextStep()--> t.status = " + t.getStatus());
                IdentityInfo.certificateNumber = getCertificateNo().trim();
                IdentityInfo.password = tradePasswordEdit.getText().toString().trim();
                IdentityInfo.realName = userNameEdit.getText().toString().trim();
                Intent intent = new Intent(this, Fund123AuthSmsActivity.class);
                intent.putExtra("phone_num", t.getMobilePhone());
                startActivityForResult(intent, authRequestCode);
            }
        } else {
            String m = msg;
            if (TextUtils.isEmpty(m)) {
                m = "检查账户信息失败";
            }
            this.showMessage(m);
            Logger.getInstance().debug(logTag, "nextStep()--> message = " + m);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK ends this screen; any other result keeps it open.
        if (requestCode == authRequestCode) { // 从用户身份确认返回
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 20480) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
