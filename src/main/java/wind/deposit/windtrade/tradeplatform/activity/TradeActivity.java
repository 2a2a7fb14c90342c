/*
 * Base activity for the trade screens. It adds shared helpers to the inherited screen: text and ID
 * or card checks, link styling, toasts and reserved-phone lookup. onCreate puts images on the
 * navigation bar's right view and exposes the bar and main body under the field names the screens
 * use. Handler messages switch between a progress view and the content view. A quit confirmed from
 * the right button, or result code 65535 coming back from a child screen, finishes this screen
 * with that same code, so a stack of these screens closes together.
 */
package wind.deposit.windtrade.tradeplatform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import datamodel.ImageViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;

import upload.DebugConfig;
import app.util.AppUtils2;

import app.core.SafeHandler.MessageListener;

import app.session2.SessionManager;
import ui.UINavigationBar;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;

public class TradeActivity extends BaseFundActivity implements MessageListener {
    /**
     * Looked up and cached on first use by handleMessage. It stays null if the layout has no view
     * with that id, and then that half of the toggle does nothing.
     */
    public View progressBar;
    public View contentView;
    /** The navigation bar, under the name the trade screens use. */
    public UINavigationBar titleBar;
    /** mainBody, whose first child is the screen's own layout. */
    public ViewGroup rootLayout;
    public ViewGroup contentLayout;
    
    public static class TradeHolder {
        
    }
    /**
     * holder and counter are static. The first onCreate creates them, and every later screen in
     * the process shares the same instances.
     */
    public static TradeHolder holder;
    public static AtomicInteger counter;
    
    /**
     * Reads a text asset line by line in the given charset and returns it as one string.
     */
    public String readAssetFile(String fileName, String charSet) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName), charSet));
            String line;
            // isNull ends the loop when readLine returns null at end of file. A newline is added
            // after every line, so the result ends with one even if the file does not.
            while (!isNull((line = reader.readLine()))) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream on both paths. reader is still null if
            // open failed, hence the check.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return builder.toString();
    }
    
    /**
     * Null and zero-length text count as empty. Whitespace does not count here; only the TextView
     * overload trims.
     */
    public boolean isEmpty(CharSequence text) {
        if (isNull(text)) {
            return true;
        } else if (text.length() > 0) {
            return false;
        } else {
            return true;
        }
    }
    
    public boolean isNull(Object value) {
        if (value == null)
            return true;
        return false;
    }
    
    /**
     * Inner span that clears the underline flag while text is drawn. removeLinkUnderline lays it
     * over each link's range.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }
    
    public View getContentView() {
        return findViewById(R.id.trade_content);
    }
    
    public View getProgressBar() {
        return findViewById(R.id.trade_progressbar);
    }
    
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            // Shows the progress view and hides the content, looking each up once and caching it
            // in the fields.
            case 17:
                if (progressBar == null) {
                    progressBar = getProgressBar();
                }
                if (contentView == null) {
                    contentView = getContentView();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                break;
            // The reverse of 17: hides the progress view and shows the content again.
            case 18:
                if (progressBar == null) {
                    progressBar = findViewById(R.id.trade_progressbar);
                }
                if (contentView == null) {
                    contentView = findViewById(R.id.trade_content);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            // obj must be a String, or the cast throws. This is the last case, so no break is
            // needed.
            case 16:
                String tempMsg = (String) message.obj;
                AppUtils2.showToast(tempMsg, Toast.LENGTH_SHORT);
        }
    }
    
    public void logMessage(String pMessage, Object... pObjects) {
        if (pObjects != null && pObjects.length != 0) {
            String.format(pMessage, pObjects);
        }
        boolean debugable = DebugConfig.debugEnabled;
    }
    
    public void finishWithResult() {
        // onActivityResult below checks for 65535, so the parent screen also finishes, and the
        // whole chain of screens closes.
        setResult(65535);
        finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 65535) {
            finishWithResult();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets normal and pressed images on the bar's right view, sized from the bar's own
        // heights. touchEvent reacts to taps on that button.
        navigationBar.setRightView(new ImageViewModel(R.drawable.present_close_btn_normal,
                R.drawable.present_close_btn_press, navigationBar.barHeight, navigationBar.wholeHeight), null);
        
        if (isNull(holder))
            holder = new TradeHolder();
        if (isNull(counter))
            counter = new AtomicInteger();
        // All three fields refer to the same inherited objects, so a change made through one is
        // seen through the others.
        titleBar = navigationBar;
        rootLayout = mainBody;
        contentLayout = mainBody;
    }

    public boolean isEmpty(TextView view) {
        // Trims first, so a field holding only spaces counts as empty.
        return isEmpty(view.getText().toString().trim());
    }

    /**
     * This method and the two below are aliases; each reaches isEmpty(TextView) under another
     * name.
     */
    public boolean isTextEmpty(TextView view) {
        return isEmpty(view);
    }

    public boolean isEmptyText(TextView view) {
        return isEmpty(view);
    }

    public boolean isInputEmpty(TextView view) {
        return isEmpty(view);
    }

    /**
     * This method and the next four all open the same inherited progress dialog.
     */
    public void showLoading() {
        openProgressBar();
    }

    public void showLoading(boolean cancelable) {
        openProgressBar();
    }

    public void showProgress() {
        openProgressBar();
    }

    /** The screen's input is complete and its request goes out: the loading dialog shows. */
    public void onDataReady() {
        openProgressBar();
    }

    public void showProgressDialog() {
        openProgressBar();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showTip(String tip) {
        showToast(tip);
    }

    /**
     * Extras are added only when given. The child's result arrives in onActivityResult, where
     * 65535 also ends this screen.
     */
    public void launchForResult(Class<?> target, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /** 15 digits, or 17 digits and a check character (GB 11643). */
    public boolean isIdNoValid(TextView view) {
        // Upper-casing lets a lowercase x pass as the check character.
        String id = view.getText().toString().trim().toUpperCase();
        // Fifteen-digit numbers are accepted on format alone, with no checksum.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the first 17 digits. sum mod 11 indexes the check string: a sum of 22
        // gives index 0 and requires '1', and a sum of 24 gives index 2 and requires 'X'.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Bank card numbers have 12 to 19 digits. */
    public boolean isValidCardNo(String cardNo) {
        // Spaces are removed before counting, so "1234 5678 9012" has 12 digits and passes. null
        // fails.
        return cardNo != null && cardNo.replace(" ", "").matches("\\d{12,19}");
    }

    public String formatCertificateNo(String certificateNo) {
        // Removes every whitespace character, not only those at the ends. null becomes the empty
        // string.
        return certificateNo == null ? "" : certificateNo.replaceAll("\\s", "");
    }

    /** The phone number the user reserved with the given trade channel, or null. */
    public String getPhoneNumber(int channelId) {
        // Returns the phone of the first channel in the session user's list whose id matches. A
        // missing user, account or list also gives null.
        UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user == null || user.getUserAccount() == null || user.getUserAccount().getChannelList() == null) {
            return null;
        }
        for (Channel channel : user.getUserAccount().getChannelList()) {
            if (channel.getChannelID() == channelId) {
                return channel.getMobilePhone();
            }
        }
        return null;
    }

    /**
     * This method and the next three are aliases of getPhoneNumber.
     */
    public String getSmsPhone(int channelId) {
        return getPhoneNumber(channelId);
    }

    public String getMobilePhone(int channelId) {
        return getPhoneNumber(channelId);
    }

    public String getPhoneNo(int channelId) {
        return getPhoneNumber(channelId);
    }

    public String getReservedPhone(int channelId) {
        return getPhoneNumber(channelId);
    }

    /** Draws every link of the text without an underline. */
    public void removeLinkUnderline(TextView view) {
        // The copy keeps the existing URL spans but is mutable, so new spans can be added. setText
        // then puts it back into the view.
        Spannable text = new SpannableString(view.getText());
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new NoUnderlineSpan(), text.getSpanStart(span), text.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    public void styleProtocolLink(TextView view) {
        removeLinkUnderline(view);
    }

    /** Makes the links clickable and drops their underline. */
    public void setupLinks(TextView view) {
        // The movement method turns taps on URL spans into link clicks; without it the links only
        // render.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        removeLinkUnderline(view);
    }

    public void bindProtocolLinks(TextView view) {
        setupLinks(view);
    }

    /** Reloads the screen's data; called when the network comes back. */
    public void refresh() {
    }

    @Override
    public void onNetSuccess() {
        super.onNetSuccess();
        // refresh does nothing here; subclasses override it to reload after the inherited network
        // callback.
        refresh();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the inherited progress dialog so it does not outlive the screen.
        closeProgressBar();
    }
    
    @Override
    public void showToast(String message) {
        // A null or empty message is replaced by a fixed network-error text. The literal "null",
        // in any letter case, is logged and no toast is shown.
        if (isEmpty(message)) {
            message = "网络错误，请稍后再试...";
        } else if (message.equalsIgnoreCase("null")) {
            logMessage("toast is 'null'", new Object[0]);
            return;
        }
        AppUtils2.showToast(message, Toast.LENGTH_SHORT);
    }
    
    @Override
    public void touchEvent(View view, MotionEvent event) {
        super.touchEvent(view, event);
        // Only an ACTION_UP on the RIGHT_BUTTON view asks to stop. The tag must be an Integer; a
        // null tag throws on unboxing.
        if ((event.getAction() == MotionEvent.ACTION_UP)
                && ((

                Integer) view.getTag()).intValue() == UINavigationBar.RIGHT_BUTTON) {
            // Confirmation dialog. The positive button finishes with 65535, which also closes
            // parent trade screens. The negative button only dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否终止交易流程");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    
                    finishWithResult();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            // A tap outside the dialog does not dismiss it, so the user has to choose one of the
            // two buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }
}
