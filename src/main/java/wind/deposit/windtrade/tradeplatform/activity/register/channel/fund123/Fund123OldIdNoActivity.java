/*
 * Identity screen for channel 101 built on BaseOldIdNoActivity. onAccountChecked acts only on
 * status 2: it stores the name, certificate number and trade password in IdentityInfo. It then
 * opens Fund123AuthSmsActivity with the returned mobile number under request code 20481. Status 0
 * and other values do nothing. A RESULT_OK returned under 20481 or 20480 is passed up and the
 * screen closes.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import util.Logger;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseOldIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;

public class Fund123OldIdNoActivity extends BaseOldIdNoActivity {

    private static String logTag = Fund123OldIdNoActivity.class.getName();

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
        // A successful check needs E0000 and a non-null status object; any other case shows the
        // message below.
        if ("E0000".equals(errorCode) && t != null) {
            if (t.getStatus() == 2) {
                Logger.getInstance().debug(logTag,
                    "nextStep()--> t.status = " + t.getStatus());
                // Written before startActivityForResult so that
                // Fund123AuthSmsActivity.saveTradeAccount can read them.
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
        // Any result other than RESULT_OK leaves this screen open.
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
