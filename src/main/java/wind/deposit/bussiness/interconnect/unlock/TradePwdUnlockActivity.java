/*
 * Unlock screen that checks a six-character trade password with the server. onCreate picks one of
 * two input modes from the account's password type: type 0 uses an in-app keyboard grid that fills
 * a hidden EditText and a digit display, any other type shows a text field with a confirm button.
 * In keypad mode, reaching six characters calls checkTradePassword, which shows progress and sends
 * the password; TradePwdResultHandler receives the response. The window is marked secure while in
 * front and the flag is cleared on pause.
 */
package wind.deposit.bussiness.interconnect.unlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.common.util.AppHelper;
import app.common.strings.ExceptionReporter;
import app.session2.SessionManager;
import app.unlock.ui.FindTradePwdClickListener;
import app.unlock.ui.HideViewClickListener;
import app.unlock.ui.OpenTradePwdDialogListener;
import app.unlock.ui.SubmitPwdClickListener;
import app.unlock.ui.TradePwdForgetClickListener;
import app.unlock.ui.TradePwdResultHandler;

import cmd.http.CmdHttpClient;
import cmd.http.CmdRequestHandler;
import cmd.model.CmdRequest;

import wind.deposit.R;
import wind.deposit.common.view.numberpasswordunlock.NumPwdInput;
import wind.deposit.common.view.numberpasswordunlock.VirtualKeyboardView;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public class TradePwdUnlockActivity extends AbsUnlockActivity
{

    public GridView keyboardGrid;
    public ArrayList<Map<String, String>> valueList;
    public VirtualKeyboardView virtualKeyboard;
    public NumPwdInput numPwdInput;
    public EditText pwdEditText;
    public TextView errorTip;
    public Animation shakeAnimation = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 257 with RESULT_OK closes this screen; other results pass straight to
        // super.
        if (257 == requestCode && Activity.RESULT_OK == resultCode)
        {
            // Throws NullPointerException if there is no SessionManager instance, so finish is not
            // reached in that case.
            Objects.requireNonNull(SessionManager.getInstance());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called automatically by the keypad at six characters; the text-field mode submits through
     * SubmitPwdClickListener instead.
     */
    public final void checkTradePassword(String pwd)
    {
        showProgressMum();

        // Capacity 1 because the request carries only the tradePassword entry.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("tradePassword", pwd);
        // The command name and the single parameter form the request; the reply is handled as
        // String by a TradePwdResultHandler bound to this activity.
        CmdHttpClient.InstanceHolder.instance.send(new CmdRequest("CMD_CHECK_TRADE_PASSWORD", params), new CmdRequestHandler<>(new TradePwdResultHandler(this),
            String.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // the password is entered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_trade_pwd_unlock);
        navigationBar.setTitle(getResources().getString(R.string.lock_unlock_trade));
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake);
        this.errorTip = this.findViewById(R.id.number_pwd_error_tip);
        ((TextView) this.findViewById(R.id.forgetPwd)).setOnClickListener(new FindTradePwdClickListener(this));
        ((TextView) this.findViewById(R.id.setGesturePwd)).setOnClickListener(new OpenTradePwdDialogListener(this));
        ((TextView) this.findViewById(R.id.re_login)).setOnClickListener(new TradePwdForgetClickListener(this));

        // Requires a logged-in session: a null user info or account here throws before any view is
        // set up.
        UserAccountInfo info = SessionManager.getInstance().getUserInfo().getUserAccount();
        // Looked up in both modes, since the keypad writes its digits into this field as the
        // working buffer.
        this.pwdEditText = findViewById(R.id.trade_pwd_input_et_text_content);
        // Type 0 selects the virtual keypad; any other value selects the text-field mode in the
        // else branch.
        if (info.getPassWordType() == 0)
        {
            this.virtualKeyboard = findViewById(R.id.virtualKeyboardView);
            this.virtualKeyboard.setVisibility(View.VISIBLE);
            // The listener indexes this list by grid position, so its order must match the grid.
            this.valueList = this.virtualKeyboard.getValueList();
            this.virtualKeyboard.getLayoutBack().setOnClickListener(new HideViewClickListener(this));

            this.keyboardGrid = this.virtualKeyboard.getGridView();
            this.keyboardGrid.setOnItemClickListener(this.keyItemClickListener);
            this.numPwdInput = this.findViewById(R.id.trade_pwd_input_np_content);
            this.numPwdInput.setVisibility(View.VISIBLE);
        }
        else
        {
            ((LinearLayout) this.findViewById(R.id.trade_pwd_input_layout_text_content)).setVisibility(View.VISIBLE);
            ((ImageView) this.findViewById(R.id.trade_pwd_input_btn_confirm)).setOnClickListener(new SubmitPwdClickListener(this));
            // The system keyboard is shown whenever this
            // window gains focus.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Sets the text for the progress display used while the check runs.
        setProgressLabel("验证中...");
    }

    /**
     * Maps a grid position to an action: positions 0 to 8 and 10 add a digit, 9 is ignored, 11
     * deletes one character, and any higher position does nothing.
     */
    public AdapterView.OnItemClickListener keyItemClickListener = new AdapterView.OnItemClickListener()
                                                     {
                                                         @Override
                                                         public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                                                         {
                                                             if ((position < 11) && (position != 9))
                                                             {
                                                                 // the key at position 10 holds the digit stored at index 9
                                                                 if (position == 10)
                                                                 {
                                                                     position = 9;
                                                                 }
                                                                 String content = TradePwdUnlockActivity.this.pwdEditText.getText().toString().trim();
                                                                 // Input past six characters is dropped, so the
                                                                 // buffer never grows longer than six.
                                                                 if (content.length() < 6)
                                                                 {
                                                                     // Appends the key's "name" entry; with "12345" in
                                                                     // the buffer and position 0 pressed, the result has
                                                                     // six characters and is checked.
                                                                     content = ExceptionReporter.newBuilder(content).append(
                                                                         (String) ((Map<String, String>) TradePwdUnlockActivity.this.valueList.get(position)).get("name"))
                                                                         .toString();
                                                                     // The cursor is moved to the end so the next append
                                                                     // stays at the end, and the display mirrors the
                                                                     // buffer.
                                                                     TradePwdUnlockActivity.this.pwdEditText.setText(content);
                                                                     Editable ea = TradePwdUnlockActivity.this.pwdEditText.getText();
                                                                     TradePwdUnlockActivity.this.pwdEditText.setSelection(ea.length());
                                                                     TradePwdUnlockActivity.this.numPwdInput.setValues(content);
                                                                     // Only reaching exactly six triggers the check; a
                                                                     // buffer still shorter waits for more keys.
                                                                     if (content.length() == 6)
                                                                     {
                                                                         TradePwdUnlockActivity.this.checkTradePassword(content);
                                                                     }
                                                                 }
                                                             }
                                                             else if (position == 11)
                                                             {
                                                                 String content = TradePwdUnlockActivity.this.pwdEditText.getText().toString().trim();
                                                                 // On an empty buffer delete is a no-op; otherwise
                                                                 // one trailing character is removed and the display
                                                                 // is updated.
                                                                 if (content.length() > 0)
                                                                 {
                                                                     content = content.substring(0, content.length() - 1);
                                                                     TradePwdUnlockActivity.this.pwdEditText.setText(content);
                                                                     Editable ea = TradePwdUnlockActivity.this.pwdEditText.getText();
                                                                     TradePwdUnlockActivity.this.pwdEditText.setSelection(ea.length());
                                                                     TradePwdUnlockActivity.this.numPwdInput.setValues(content);
                                                                 }
                                                             }
                                                         }

                                                     };

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-added on each resume because onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the FLAG_SECURE added in onCreate and onResume.
        AppHelper.clearWindowSecureFlag(this);
    }

    /**
     * Empty body: a cleared session triggers no action in this screen.
     */
    @Override
    public void onSessionCleared(String message)
    {
    }
}
