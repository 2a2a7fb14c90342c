/*
 * Shows the signed-in account's avatar and display name above a gesture pad, and unlocks the
 * session when the pad reports a confirmed pattern. The tries left and an over-times flag are
 * stored per account. onCreate reads them, each mismatch in the listener lowers the count and
 * saves it, and a confirmed pattern resets both before finishing. When the count reaches zero, or
 * the flag was already set, the listener shows a blocking dialog that showTryTimesDialog builds on
 * a builder kept on the activity. Back navigation starts the main activity on its first tab.
 */
package wind.deposit.bussiness.interconnect.gesturepwd;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.config.ScreenMetricsHelper;

import app.common.util.AppHelper;
import app.core.business.account.listener.ForgetPwdClickListener;
import app.core.business.account.listener.UnlockCallback;
import app.core.business.account.dialog.ConfirmClickListener;
import app.trade.dialog.AlertDialogBuilder;
import app.trade.dialog.DismissClickListener;
import wind.deposit.session.UserSession;

import wind.deposit.R;
import wind.deposit.WDepositAppDelegate;
import wind.deposit.bussiness.assets.view.SimpleLockView;
import wind.deposit.bussiness.community.view.CircleImageView;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo;

/**
 * Gesture pattern unlock screen. Each wrong pattern counts down from five tries. When they run
 * out, or when the stored over-times flag for this account is already set, the account is marked
 * locked through AppHelper and a dialog that back and outside touches cannot dismiss is shown.
 */
public class GesturePwdUnLockActivity extends BaseGesturePwdActivity {
    public CircleImageView userPortrait;
    public TextView nickName;
    /**
     * Counter of tries left, kept per account in the file_appinfo preferences so a new instance
     * resumes from the stored value.
     */
    public int remainingTimes = 5;
    /**
     * Copied once from preferences in onCreate. While it is true, every mismatch goes straight to
     * the blocking dialog without changing remainingTimes.
     */
    public boolean overTimes;// 手势锁是否再超过5次
    /**
     * Created lazily by showTryTimesDialog and reused for every later dialog on this activity
     * instance.
     */
    public AlertDialogBuilder gestureDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gesture_pwd_unlock);

        // One shake animation is shared by the too-short and mismatch handlers to draw the eye to
        // remindText.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake);
        userPortrait = findViewById(R.id.lock_user_portrait);
        ViewGroup.LayoutParams layoutParams = userPortrait.getLayoutParams();
        // Makes the portrait a square whose side is 126/750 of the screen width; on a 1080 px wide
        // screen that is 1080 * 126 / 750 = 181 px after integer division.
        layoutParams.height = layoutParams.width = ScreenMetricsHelper.screenWidthPx * 126 / 750;
        userPortrait.setLayoutParams(layoutParams);
        nickName = findViewById(R.id.lock_nick_name);
        lockView = (SimpleLockView) findViewById(R.id.simple_lock);
        remindText = (TextView) findViewById(R.id.lock_remind_text);
        bottomRemindText = (TextView) findViewById(R.id.lock_bottom_remind_text);

        lockView.setConfig(0, colorWarn, colorError, minLength);
        // Pattern results from the pad arrive through lockListener below.
        lockView.setLockTouchListener(lockListener);
        bottomRemindText.setOnClickListener(new ForgetPwdClickListener(this));

        // Name and photo come from the account's binding of type BIND_TYPE_WIND. With no user,
        // account or binding, the name view keeps its layout text and the photo path stays empty.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        String nickPath = "";
        if (userInfo != null && userInfo.getUserAccount() != null) {
            BindInfo bindInfo = userInfo.getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);
            if (bindInfo != null && bindInfo.getShowValue() != null) {
                nickName.setText(bindInfo.getShowValue());
            }
            if (bindInfo != null) {
                nickPath = bindInfo.getPhotoPath();
            }
        }

        // The same gray account icon covers loading, an empty or null path and a failed load, so
        // the portrait is never blank; loaded images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_account_gray)
                .showImageForEmptyUri(R.drawable.icon_account_gray)
                .showImageOnFail(R.drawable.icon_account_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(nickPath, userPortrait, options);

        // The flag key is this tag joined with a suffix that AppHelper builds from the current
        // account id, so each account keeps its own flag in file_appinfo.
        String tag = "gesture_unlock_over_times";
        String unique = AppHelper.getCurrentAccountId();
        SharedPreferences config = getSharedPreferences("file_appinfo", MODE_PRIVATE);
        overTimes = config.getBoolean(tag + AppHelper.buildGestureKeySuffix(unique), false);
        remainingTimes = AppHelper.getGestureUnlockRemaining(this, unique);
        // A zero or negative count without the flag is treated as a fresh start with five tries.
        // With the flag set, the count is kept as read, since mismatches then skip it.
        if (!overTimes && remainingTimes <= 0) {
            remainingTimes = 5;
        }

        navigationBar.setTitle(getResources().getString(R.string.lock_unlock));
        restoreOncePwd();
    }

    @Override
    public void onSkyLoginResp(int status) {
        super.onSkyLoginResp(status);
    }

    public SimpleLockView.LockListener lockListener = new SimpleLockView.LockListener() {

        @Override
        public void onPasswordConfirmed(String password) {
            // Success clears the stored lock state for the current account before marking the
            // session unlocked and closing, so the next lock screen starts again from five tries.
            AppHelper.setGestureUnlockOverTimes(GesturePwdUnLockActivity.this, false, AppHelper.getCurrentAccountId());
            AppHelper.setGestureUnlockRemaining(GesturePwdUnLockActivity.this, 5, AppHelper.getCurrentAccountId());
            UserSession.getInstance().unlocked = true;
            GesturePwdUnLockActivity.this.finish();
        }

        @Override
        public void onTooShort() {
            // Only warns; neither the try counter nor the over-times flag is changed here.
            remindText.setTextColor(colorError);

            remindText.setText(getResources().getString(R.string.lock_least_join));
            remindText.startAnimation(shakeAnimation);
        }

        @Override
        public void onDown(String password) {

        }

        @Override
        public void onFirstPassword() {

        }

        @Override
        public void onMove(String password) {

        }

        @Override
        public void onPasswordMismatch() {

            remindText.setTextColor(colorError);
            // With the flag already set, the flag is written again and the dialog reopens on every
            // mismatch, while remainingTimes stays as it is.
            if (overTimes) {
                AppHelper.setGestureUnlockOverTimes(GesturePwdUnLockActivity.this, true, AppHelper.getCurrentAccountId());
                remindText.setText(getString(R.string.lock_unlock_try_times_over));
                remindText.startAnimation(shakeAnimation);
                showTryTimesDialog(GesturePwdUnLockActivity.this);
            } else {
                // Example: starting at 5, the first four wrong patterns show the error text
                // formatted with 4, 3, 2 and 1. The fifth takes the count to 0, saves it, sets the
                // stored flag and shows the dialog.
                remainingTimes--;
                AppHelper.setGestureUnlockRemaining(GesturePwdUnLockActivity.this, remainingTimes, AppHelper.getCurrentAccountId());
                if (remainingTimes > 0) {
                    remindText.setText(String.format(getResources().getString(R.string.lock_unlock_error_pwd), remainingTimes));
                } else {
                    AppHelper.setGestureUnlockOverTimes(GesturePwdUnLockActivity.this, true, AppHelper.getCurrentAccountId());
                    remindText.setText(getString(R.string.lock_unlock_try_times_over));
                    showTryTimesDialog(GesturePwdUnLockActivity.this);

                }
                // The shake runs after both the remaining-count text and the over-times text.
                remindText.startAnimation(shakeAnimation);
            }
        }
    };

    @Override
    public void onBack() {
        // Goes to the main activity on tab 0. FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // stacked above an existing instance of it in the task, rather than adding a second
        // instance.
        Intent intent = new Intent(this, WDepositAppDelegate.class);
        intent.putExtra("jump_tab", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only the AlertDialogBuilder object is kept on the activity. Each call inflates a new view and
     * builds a new Dialog for it.
     */
    public static void showTryTimesDialog(GesturePwdUnLockActivity activity) {
        if (activity.gestureDialog == null)
            activity.gestureDialog = new AlertDialogBuilder(activity);
        AlertDialogBuilder tryTimesDialog = activity.gestureDialog;

        View view = LayoutInflater.from(tryTimesDialog.context).inflate(R.layout.gestrue_pwd_dialog, null);
        // Every part starts hidden, and the visibility block further down shows only the parts
        // whose has-flags are set.
        tryTimesDialog.contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tryTimesDialog.titleView = (TextView) view.findViewById(R.id.txt_title);
        tryTimesDialog.titleView.setVisibility(View.GONE);
        tryTimesDialog.messageView = (TextView) view.findViewById(R.id.txt_msg);
        tryTimesDialog.messageView.setVisibility(View.GONE);
        tryTimesDialog.negativeButton = (Button) view.findViewById(R.id.btn_neg);
        tryTimesDialog.negativeButton.setVisibility(View.GONE);
        tryTimesDialog.positiveButton = (Button) view.findViewById(R.id.btn_pos);
        tryTimesDialog.positiveButton.setVisibility(View.GONE);
        tryTimesDialog.divider = view.findViewById(R.id.img_line);
        tryTimesDialog.divider.setVisibility(View.GONE);
        tryTimesDialog.dialog = new Dialog(tryTimesDialog.context, R.style.AlertDialogStyle);
        tryTimesDialog.dialog.setContentView(view);
        // The content is 85 percent of the display width, e.g. 918 px on a 1080 px display, and
        // its height follows the content.
        tryTimesDialog.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (tryTimesDialog.display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The number 5 is formatted into the message regardless of remainingTimes.
        String msg = String.format(activity.getString(R.string.lock_unlock_try_times_dialog), 5);
        tryTimesDialog.hasMessage = true;
        if (TextUtils.isEmpty(msg)) {
            tryTimesDialog.messageView.setText("内容");
        } else {
            tryTimesDialog.messageView.setText(msg);
        }
        tryTimesDialog.messageView.setGravity(Gravity.CENTER);
        // Back presses and outside touches cannot close the dialog. The positive button, wired to
        // ConfirmClickListener with an UnlockCallback, is the only control this method provides
        // for it.
        tryTimesDialog.dialog.setCancelable(false);
        tryTimesDialog.dialog.setCanceledOnTouchOutside(false);

        String okText = activity.getString(R.string.dialog_ios_ok);
        UnlockCallback callback = new UnlockCallback(activity);
        tryTimesDialog.hasPositiveButton = true;
        if (TextUtils.isEmpty(okText)) {
            tryTimesDialog.positiveButton.setText("确定");
        } else {
            tryTimesDialog.positiveButton.setText(okText);
        }
        tryTimesDialog.positiveButton.setOnClickListener(new ConfirmClickListener(tryTimesDialog, callback));

        // arrange title, message and buttons according to what was set
        if (!tryTimesDialog.hasTitle && !tryTimesDialog.hasMessage) {
            tryTimesDialog.titleView.setText("提示");
            tryTimesDialog.titleView.setVisibility(View.VISIBLE);
        }
        // hasMessage and hasPositiveButton were set true above, so the default-title branch and
        // the fallback dismiss button never apply here. hasTitle and hasNegativeButton are not set
        // in this method and keep whatever the builder holds, which decides whether the title
        // shows and whether the buttons get split or single styling.
        if (tryTimesDialog.hasTitle) {
            tryTimesDialog.titleView.setVisibility(View.VISIBLE);
        }
        if (tryTimesDialog.hasMessage) {
            tryTimesDialog.messageView.setVisibility(View.VISIBLE);
        }
        if (!tryTimesDialog.hasPositiveButton && !tryTimesDialog.hasNegativeButton) {
            tryTimesDialog.positiveButton.setText("确定");
            tryTimesDialog.positiveButton.setVisibility(View.VISIBLE);
            tryTimesDialog.positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            tryTimesDialog.positiveButton.setOnClickListener(new DismissClickListener(tryTimesDialog));
        }
        if (tryTimesDialog.hasPositiveButton && tryTimesDialog.hasNegativeButton) {
            tryTimesDialog.positiveButton.setVisibility(View.VISIBLE);
            tryTimesDialog.positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            tryTimesDialog.negativeButton.setVisibility(View.VISIBLE);
            tryTimesDialog.negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            tryTimesDialog.divider.setVisibility(View.VISIBLE);
        }
        if (tryTimesDialog.hasPositiveButton && !tryTimesDialog.hasNegativeButton) {
            tryTimesDialog.positiveButton.setVisibility(View.VISIBLE);
            tryTimesDialog.positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!tryTimesDialog.hasPositiveButton && tryTimesDialog.hasNegativeButton) {
            tryTimesDialog.negativeButton.setVisibility(View.VISIBLE);
            tryTimesDialog.negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        tryTimesDialog.dialog.show();
    }
}
