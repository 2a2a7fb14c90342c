/*
 * Abstract base for a chat input bar laid out as a RelativeLayout. Subclasses supply the EditText,
 * and the base keeps a listener that is handed typed content through sendText. Both constructors
 * fetch the input method service so subclasses can use it to control the keyboard.
 */
package wind.deposit.alicechat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public abstract class AliceAbsImChatPrimaryMenuBase extends RelativeLayout {
    public PrimaryMenuListener primaryMenuListener;
  public InputMethodManager inputMethodManager;

  public AliceAbsImChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws ClassCastException and the view
        // cannot be built.
        Activity activity = (Activity) context;
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

  public AliceAbsImChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Same Activity requirement as the two-argument constructor.
    Activity activity = (Activity) context;
    inputMethodManager = (InputMethodManager) context.getSystemService(
        Context.INPUT_METHOD_SERVICE);
  }

  public void setChatPrimaryMenuListener(PrimaryMenuListener listener) {
    this.primaryMenuListener = listener;
  }

  public abstract EditText getEditText();

  public interface PrimaryMenuListener {
    void sendText(String content);
  }
}
