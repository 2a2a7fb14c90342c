/*
 * Collects a new trade password, checks its length and sends it to the server. submitPassword is
 * the entry point and re-enables the next button after each rejected input. The request result
 * goes to stateListener. markTradePasswordSet and runFinishTask are static helpers that take the
 * activity as an argument: one records the password flag in the session account and the local
 * database, the other runs a finish task on the task runner.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.renvatec.listener.BaseRequestStateListener;

import base.TaskRunner;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.account.request.AccountRequests;
import wind.deposit.db.WindDB;
import app.session2.SessionManager;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;

public class WindTradePwdInitActivity extends TradeActivity {
  static final String TAG = WindTradePwdInitActivity.class.getName();

  EditText pwdEdit;
  Button nextButton;
  /**
   * Receives the outcome of the initTradePassword request sent from submitPassword.
   */
  BaseRequestStateListener stateListener = new PwdInitRequestListener(this);

  // Validates the entered password (6 to 20 characters) and sends it to the server.
  static void submitPassword(WindTradePwdInitActivity activity) {
    if (activity.isTextEmpty((TextView) activity.pwdEdit)) {
      activity.showToast("请设置交易密码");
      activity.nextButton.setEnabled(true);
    } else {
      String password = activity.pwdEdit.getText().toString().trim();
      // Length is measured after trimming, so "  12345 " counts 5 and is rejected, while " 123456
      // " counts 6 and passes.
      if (password.length() < 6) {
        activity.nextButton.setEnabled(true);
        activity.showToast("长度至少6位");
      } else if (password.length() > 20) {
        activity.nextButton.setEnabled(true);
        activity.showToast("长度超过20位");
      } else {
        activity.onDataReady();
        AccountRequests.initTradePassword(activity.pwdEdit.getText().toString().trim(), activity.stateListener);
      }
    }
  }

  /**
   * Sets IsSetTradePass to 1 on the session's trade account, stores the account back into the
   * session and inserts it into WindDB, so the flag is kept in both places.
   */
  static void markTradePasswordSet(WindTradePwdInitActivity activity) {
    TradeAccount tradeAccount = SessionManager.getInstance().getUserInfo().getTradeAccount();
    tradeAccount.IsSetTradePass = 1;
    SessionManager.getInstance().getUserInfo().setTradeAccount(tradeAccount);
    WindDB.getInstance().insert(tradeAccount, null);
  }

  static void runFinishTask(WindTradePwdInitActivity activity) {
    PwdInitFinishTask finishTask = new PwdInitFinishTask(activity);
    TaskRunner.getInstance(activity).execute(finishTask);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.trade_pwd_init);
    navigationBar.setTitle("设置交易密码");
    pwdEdit = (EditText) findViewById(R.id.fund_password_text);
    nextButton = (Button) findViewById(R.id.fund_btn_next);
    nextButton.setOnClickListener(new NextButtonClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBack() {
    super.onBack();
    setResult(RESULT_CANCELED);
  }
}
