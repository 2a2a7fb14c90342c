/*
 * A bottom-anchored dialog that collects a trade password and checks it with the server. On
 * creation it picks an input mode from the session's password type: either a custom keypad feeding
 * a digit display, or a plain text field. Both modes put the entry into pwdText and call
 * verifyPassword. That sends a check command whose reply VerifyPwdCallback applies to this dialog.
 * Only the chosen mode's widgets are looked up, so the other mode's fields stay null.
 */
package app.account.verifypwd;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import cmd.http.CmdRequestHandler;
import cmd.http.CmdHttpClient;
import cmd.model.CmdRequest;

import app.session2.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wind.deposit.R;
import wind.deposit.common.view.numberpasswordunlock.NumPwdInput;
import wind.deposit.common.view.numberpasswordunlock.VirtualKeyboardView;


public class TradePwdVerifyDialog extends DialogFragment {
    /**
     * Holds the entry so far. It starts empty, is capped at six characters in keypad mode, and is
     * cleared by the callback after a failed check.
     */
    public String pwdText = "";
    public EditText pwdEditText;
    public ImageView closeButton;
    public VirtualKeyboardView keyboardView;
    public NumPwdInput pwdInput;
    public TextView errorTip;
    public GridView keyboardGrid;
    public OnPasswordEnteredListener callback;
    /**
     * Holds the keypad's keys, indexed by grid position. Each map's "name" value is the character
     * that a tap appends.
     */
    public ArrayList<Map<String, String>> keyList;
    public TextView.OnEditorActionListener editorListener = new PwdEditorActionListener(this);
    public AdapterView.OnItemClickListener keyClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 9 is ignored, position 10 reads the value at index 9, position 11 deletes the last digit.
            if (position < 11 && position != 9) {
                if (position == 10) {
                    position = 9;
                }

                // Input stops at six characters, and the sixth starts verification at once.
                // Example: with pwdText "12345", a tap on position 10 appends the name at index 9.
                // That makes six characters and calls verifyPassword.
                if (pwdText.length() < 6) {
                    pwdText = pwdText + (String)keyList.get(position).get("name");
                    pwdInput.setValues(pwdText);
                    if (pwdText.length() == 6 && callback != null) {
                        verifyPassword(pwdText);
                    }
                }

            } else {
                // A delete on an empty entry is ignored, so substring never gets a negative end.
                if (position == 11 && pwdText.length() > 0) {
                    pwdText = pwdText.substring(0, pwdText.length() - 1);
                    pwdInput.setValues(pwdText);
                }

            }
        }
    };

    /**
     * Sends the password to the server for checking. The reply handler reads pwdText, not this
     * argument, and both callers set pwdText first.
     */
    public final void verifyPassword(String password) {
        Activity owner = this.getActivity();
        // The progress indicator is shown only for a live BaseActivity host. The callback hides it
        // under matching checks.
        if (!owner.isFinishing() && !owner.isDestroyed() && owner instanceof BaseActivity) {
            ((BaseActivity)owner).showProgressMum();
        }

        HashMap<String, String> params = new HashMap<>(1);
        params.put("tradePassword", password);
        // The request names the check command and carries the password as its only parameter. The
        // reply handler is given String.class as the reply type.
        CmdRequest request = new CmdRequest("CMD_CHECK_TRADE_PASSWORD", params);
        CmdHttpClient.InstanceHolder.instance.send(request, new CmdRequestHandler(new VerifyPwdCallback(this), String.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup waits until the dialog exists. The dialog is pinned to the bottom, full
        // width, wraps its height and has no decor padding.
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.color_white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.windowAnimations = R.style.anim_popup_dir;
        window.setAttributes(wlp);

        View view = this.getView();
        errorTip = (TextView) view.findViewById(R.id.error_tip);
        closeButton = (ImageView) view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseDialogListener(this));
        TextView forgetPwdButton = (TextView) view.findViewById(R.id.trade_pwd_input_tv_forget_pwd);
        forgetPwdButton.setOnClickListener(new ForgetTradePwdClickListener(this));
        // A password type of 0 selects keypad mode, and any other value selects text mode.
        if (SessionManager.getInstance().getUserInfo().getUserAccount().getPassWordType() == 0) {
            keyboardView = (VirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
            keyList = keyboardView.getValueList();
            keyboardGrid = keyboardView.getGridView();
            keyboardGrid.setOnItemClickListener(keyClickListener);
            pwdInput = (NumPwdInput) view.findViewById(R.id.trade_pwd_input_np_content);
            keyboardView.setVisibility(View.VISIBLE);
            pwdInput.setVisibility(View.VISIBLE);
        } else {
            pwdEditText = (EditText) view.findViewById(R.id.trade_pwd_input_et_text_content);
            pwdEditText.setVisibility(View.VISIBLE);
            pwdEditText.setOnEditorActionListener(editorListener);
            pwdEditText.setVisibility(View.VISIBLE);
            pwdEditText.requestFocus();
            // Text mode forces the soft keyboard open so the focused field can be typed into at
            // once.
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_pwd_verify, container, false);
    }


    public interface OnPasswordEnteredListener {
        void onPasswordEntered(String password);
    }
}
