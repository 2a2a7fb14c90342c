package wind.deposit.bussiness.interconnect.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import app.common.util.AppHelper;
import app.view.listener.ShareListener;
import wind.deposit.bussiness.assets.view.SimpleLockView;

/**
 * The 3x3 gesture pad of the lock-password screen: each drawing of at least the minimum length goes
 * to the complete listener as its dot sequence ("0,4,8"); the screen decides what it means. The
 * pattern and its on/off state are kept per login name in the app's gesture store. It also holds the
 * old "More" tab's share dialog.
 */
public class LocusPassWordView extends SimpleLockView {

    public interface PasswordListener {
        void onComplete(String password);
    }

    /** Told when a new drawing starts. */
    public interface OnCanvasingListener {
        void onCanvasing();
    }

    public PasswordListener completeListener;
    public OnCanvasingListener canvasingListener;

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLockTouchListener(new LockListener() {
            @Override
            public void onFirstPassword() {
                // Every drawing is handed on alone; the pad keeps no reference of its own.
                String password = oncePwd;
                hasOncePwd = false;
                oncePwd = null;
                if (completeListener != null) {
                    completeListener.onComplete(password);
                }
            }

            @Override
            public void onPasswordConfirmed(String password) {
            }

            @Override
            public void onPasswordMismatch() {
            }

            @Override
            public void onDown(String password) {
                if (canvasingListener != null) {
                    canvasingListener.onCanvasing();
                }
            }

            @Override
            public void onMove(String password) {
            }

            @Override
            public void onTooShort() {
            }
        });
    }

    public void setPasswordMinLength(int length) {
        minLength = length;
    }

    public void setOnCompleteListener(PasswordListener listener) {
        completeListener = listener;
    }

    public void setOnCanvasingListener(OnCanvasingListener listener) {
        canvasingListener = listener;
    }

    public void clearPassword() {
        reset();
    }

    /** Shows the drawing in the error colour, then clears the pad after millis. */
    public void showError(long millis) {
        for (int index : selectedIndexes) {
            dots.get(index).padding = 3;
        }
        invalidate();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPassword();
            }
        }, millis);
    }

    public static void setPasswordEnabled(Context context, String loginName, boolean enabled) {
        AppHelper.setGestureOpen(context, enabled, loginName);
    }

    public static void setPassword(Context context, String loginName, String password) {
        AppHelper.savePwdGestureLock(context, password, loginName);
    }

    /** The share targets in a list; a choice starts that share through the listener. */
    public static final class ShareDialog {
        public static final String[] TARGETS = {"微信好友", "微信朋友圈", "新浪微博", "分享到QQ"};

        private ShareDialog() {
        }

        public static AlertDialog show(Context context, final ShareListener listener) {
            return new AlertDialog.Builder(context).setItems(TARGETS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        listener.shareToWeChat();
                    } else if (which == 1) {
                        listener.shareToWechatMoments();
                    } else if (which == 2) {
                        listener.shareToSinaWeibo();
                    } else {
                        listener.shareToQQ();
                    }
                }
            }).show();
        }
    }
}
