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

import ui.screen.UIScreen;

import app.core.business.state.lock.EventTracker;
import app.core.business.account.listener.ForgetPwdClickListener;
import app.core.business.account.listener.UnlockCallback;
import app.core.business.account.dialog.ConfirmClickListener;
import app.core.business.account.dialog.DismissClickListener;
import app.core.business.account.dialog.GestureDialog;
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
 * locked through EventTracker and a dialog that back and outside touches cannot dismiss is shown.
 */
public class GesturePwdUnLockActivity extends BaseGesturePwdActivity {
    public CircleImageView userPortrait;
    public TextView nickName;
    /**
     * Per-instance counter, so a new instance starts again at 5. Only the stored flag carries
     * across instances.
     */
    public int remainingTimes = 5;
    /**
     * Only read in onCreate; this class never writes it.
     */
    public boolean overTimes;// 手势锁是否再超过5次
    public GestureDialog gestureDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gesture_pwd_unlock);
        this.setEnableGesture(false);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake);
        userPortrait = (CircleImageView) findViewById(R.id.lock_user_portrait);
        ViewGroup.LayoutParams layoutParams = userPortrait.getLayoutParams();
        // Multiply before dividing, since 126 / 750 alone is 0 in int arithmetic. A 1080 px wide
        // screen gives 1080 * 126 / 750 = 181 px for both sides.
        layoutParams.height = layoutParams.width = UIScreen.screenWidth * 126 / 750;
        userPortrait.setLayoutParams(layoutParams);
        nickName = (TextView) findViewById(R.id.lock_nick_name);
        lockView = (SimpleLockView) findViewById(R.id.simple_lock);
        remindText = (TextView) findViewById(R.id.lock_remind_text);
        bottomRemindText = (TextView) findViewById(R.id.lock_bottom_remind_text);

        lockView.setConfig(0, colorWarn, colorError, minLength);
        lockView.setLockTouchListener(lockListener);
        bottomRemindText.setOnClickListener(new ForgetPwdClickListener(this));

        UserInfo userInfo = UserSession.getInstance().userInfo;
        // Stays empty when there is no user or bind info. The loader then shows the gray account
        // icon, the same one it shows while loading and on failure.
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

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_account_gray)
                .showImageForEmptyUri(R.drawable.icon_account_gray)
                .showImageOnFail(R.drawable.icon_account_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(nickPath, userPortrait, options);

        // The key is the tag plus the account key, so the flag is kept per account in the
        // file_appinfo preferences and defaults to false.
        String tag = "gesture_unlock_over_times";
        String unique = EventTracker.currentAccount();
        SharedPreferences config = getSharedPreferences("file_appinfo", MODE_PRIVATE);
        overTimes = config.getBoolean(tag + EventTracker.accountKey(unique), false);

        navigationBar.setTitle(getResources().getString(R.string.lock_unlock));
        restoreOncePwd();
    }

    @Override
    public void onSkyLoginResp(int status) {
        super.onSkyLoginResp(status);
    }

    /**
     * Field initializers run at construction, so this listener already exists when onCreate
     * registers it.
     */
    public SimpleLockView.LockTouchListener lockListener = new SimpleLockView.LockTouchListener() {

        @Override
        public void onPasswordCorrect(String password) {
            // Clear the stored lock for the current account before marking the session unlocked
            // and closing.
            EventTracker.setLocked(GesturePwdUnLockActivity.this, false, EventTracker.currentAccount());
            UserSession.getInstance().unlocked = true;
            GesturePwdUnLockActivity.this.finish();
        }

        @Override
        public void onPasswordTooShort() {
            remindText.setTextColor(colorError);

            remindText.setText(getResources().getString(R.string.lock_least_join));
            remindText.startAnimation(shakeAnimation);
        }

        @Override
        public void onLockStart() {

        }

        @Override
        public void onFirstInput(String password) {

        }

        @Override
        public void onSecondInput(String password) {

        }

        @Override
        public void onPasswordError() {

            remindText.setTextColor(colorError);
            // Once the flag is set there is no countdown: every wrong pattern relocks the account
            // and shows the dialog again.
            if (overTimes) {
                EventTracker.setLocked(GesturePwdUnLockActivity.this, true, EventTracker.currentAccount());
                remindText.setText(getString(R.string.lock_unlock_try_times_over));
                remindText.startAnimation(shakeAnimation);
                showTryTimesDialog(GesturePwdUnLockActivity.this);
            } else {
                // Starting from 5, the fifth wrong pattern reaches 0. Earlier ones show the tries
                // left, 4 after the first. Later errors push it below 0, and each one relocks and
                // reshows the dialog.
                remainingTimes--;
                if (remainingTimes > 0) {
                    remindText.setText(String.format(getResources().getString(R.string.lock_unlock_error_pwd), remainingTimes));
                } else {
                    EventTracker.setLocked(GesturePwdUnLockActivity.this, true, EventTracker.currentAccount());
                    remindText.setText(getString(R.string.lock_unlock_try_times_over));
                    showTryTimesDialog(GesturePwdUnLockActivity.this);

                }
                remindText.startAnimation(shakeAnimation);
            }
        }
    };

    /**
     * Does not finish this screen directly. It brings the main screen forward on tab 0, and
     * CLEAR_TOP removes the activities above it in the task when it is already there.
     */
    @Override
    public void onBack() {
        Intent intent = new Intent(this, WDepositAppDelegate.class);
        intent.putExtra("jump_tab", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only the GestureDialog object is kept on the activity. Each call inflates a new view and
     * builds a new Dialog for it.
     */
    public static void showTryTimesDialog(GesturePwdUnLockActivity activity) {
        if (activity.gestureDialog == null)
            activity.gestureDialog = new GestureDialog(activity);
        GestureDialog tryTimesDialog = activity.gestureDialog;

        View view = LayoutInflater.from(tryTimesDialog.context).inflate(R.layout.gestrue_pwd_dialog, null);
        tryTimesDialog.layoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tryTimesDialog.txtTitle = (TextView) view.findViewById(R.id.txt_title);
        tryTimesDialog.txtTitle.setVisibility(View.GONE);
        tryTimesDialog.txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        tryTimesDialog.txtMsg.setVisibility(View.GONE);
        tryTimesDialog.btnNeg = (Button) view.findViewById(R.id.btn_neg);
        tryTimesDialog.btnNeg.setVisibility(View.GONE);
        tryTimesDialog.btnPos = (Button) view.findViewById(R.id.btn_pos);
        tryTimesDialog.btnPos.setVisibility(View.GONE);
        tryTimesDialog.imgLine = view.findViewById(R.id.img_line);
        tryTimesDialog.imgLine.setVisibility(View.GONE);
        tryTimesDialog.dialog = new Dialog(tryTimesDialog.context, R.style.AlertDialogStyle);
        tryTimesDialog.dialog.setContentView(view);
        // Width is 85% of the display, e.g. 918 px on a 1080 px display.
        tryTimesDialog.layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (tryTimesDialog.display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The 5 is a literal and does not read remainingTimes, so change both together.
        String msg = String.format(activity.getString(R.string.lock_unlock_try_times_dialog), 5);
        tryTimesDialog.showMsg = true;
        if (TextUtils.isEmpty(msg)) {
            tryTimesDialog.txtMsg.setText("内容");
        } else {
            tryTimesDialog.txtMsg.setText(msg);
        }
        tryTimesDialog.txtMsg.setGravity(Gravity.CENTER);
        // With cancelling off, only the positive button, wired to ConfirmClickListener with
        // UnlockCallback, closes the dialog.
        tryTimesDialog.dialog.setCancelable(false);
        tryTimesDialog.dialog.setCanceledOnTouchOutside(false);

        String okText = activity.getString(R.string.dialog_ios_ok);
        UnlockCallback callback = new UnlockCallback(activity);
        tryTimesDialog.showPosBtn = true;
        if (TextUtils.isEmpty(okText)) {
            tryTimesDialog.btnPos.setText("确定");
        } else {
            tryTimesDialog.btnPos.setText(okText);
        }
        tryTimesDialog.btnPos.setOnClickListener(new ConfirmClickListener(tryTimesDialog, callback));

        // arrange title, message and buttons according to what was set
        if (!tryTimesDialog.showTitle && !tryTimesDialog.showMsg) {
            tryTimesDialog.txtTitle.setText("提示");
            tryTimesDialog.txtTitle.setVisibility(View.VISIBLE);
        }
        if (tryTimesDialog.showTitle) {
            tryTimesDialog.txtTitle.setVisibility(View.VISIBLE);
        }
        if (tryTimesDialog.showMsg) {
            tryTimesDialog.txtMsg.setVisibility(View.VISIBLE);
        }
        if (!tryTimesDialog.showPosBtn && !tryTimesDialog.showNegBtn) {
            tryTimesDialog.btnPos.setText("确定");
            tryTimesDialog.btnPos.setVisibility(View.VISIBLE);
            tryTimesDialog.btnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            tryTimesDialog.btnPos.setOnClickListener(new DismissClickListener(tryTimesDialog));
        }
        if (tryTimesDialog.showPosBtn && tryTimesDialog.showNegBtn) {
            tryTimesDialog.btnPos.setVisibility(View.VISIBLE);
            tryTimesDialog.btnPos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            tryTimesDialog.btnNeg.setVisibility(View.VISIBLE);
            tryTimesDialog.btnNeg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            tryTimesDialog.imgLine.setVisibility(View.VISIBLE);
        }
        if (tryTimesDialog.showPosBtn && !tryTimesDialog.showNegBtn) {
            tryTimesDialog.btnPos.setVisibility(View.VISIBLE);
            tryTimesDialog.btnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!tryTimesDialog.showPosBtn && tryTimesDialog.showNegBtn) {
            tryTimesDialog.btnNeg.setVisibility(View.VISIBLE);
            tryTimesDialog.btnNeg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        tryTimesDialog.dialog.show();
    }
}
