/*
 * Shows a dialog-style screen with a fixed lock message and OK and Cancel buttons, no navigation
 * bar, and a status bar in the lock reminder color; the button clicks go to outside listeners.
 */
package wind.deposit.bussiness.interconnect.gesturepwd;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.module.business.interconnect.gesture.NegativeClickListener;
import app.module.business.interconnect.gesture.PositiveClickListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class GesturePwdDialogActivity
  extends BaseFundActivity
{
  public Button positiveButton;
  public Button negativeButton;
  public TextView contentText;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStatusBarColor(getResources().getColor(R.color.lock_setting_remind_bg), false);
    setContentView(R.layout.ac_gesture_pwd_dialog);
    hideNavigationBar(true);
    contentText = findViewById(R.id.txt_msg);
    positiveButton = findViewById(R.id.btn_pos);
    negativeButton = findViewById(R.id.btn_neg);
    
    contentText.setText(getResources().getString(R.string.lock_dialog_content));
    

    positiveButton.setText(getString(R.string.dialog_ios_ok));
    negativeButton.setText(getString(R.string.dialog_ios_cancel));
    
    positiveButton.setOnClickListener(new PositiveClickListener(this));
    negativeButton.setOnClickListener(new NegativeClickListener(this));
  }
}
