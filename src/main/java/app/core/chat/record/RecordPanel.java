/*
 * Holds the views, drawables and flags of the voice-record dialog and restyles them as the mode
 * changes. setIconStyle and setButtonStyle switch a view between a 68dp and an 81dp square with
 * matching backgrounds, transitionTo animates the record button's width and anchor, and
 * dismissDialog closes and drops the dialog. Click listeners read and write these public fields
 * directly, so the views and drawables must be assigned before those handlers run.
 */
package app.core.chat.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.blankj.utilcode.util.SizeUtils;

import androidx.transition.TransitionManager;

import wind.deposit.R;

public class RecordPanel {
    /**
     * Set true when a transitionTo animation starts and false when it ends; a cancelled transition
     * does not reset it.
     */
    public boolean isAnimating;
    public boolean isInputMode;
    public boolean isRecording = false;
    public int lastState;
    public Context context;
    public View container;
    public Dialog dialog;
    public RecordPanelHost host;
    public ImageView speakerIcon;
    public View recordIcon;
    public TextView keyboardInputText;
    public TextView cancelText;
    public Drawable soundWaveDrawable;
    public Drawable cancelSoundWaveDrawable;
    public Drawable popoverDrawable;
    public Drawable popoverTextDrawable;
    public Drawable popCancelDrawable;
    public boolean countingDown;
    public boolean hintSuppressed;
    public int remainingSeconds;
    public View contentView;
    public Drawable sendBackground;
    public Drawable activeBackground;
    public Drawable idleBackground;
    public Drawable cancelBackground;
    public Drawable errorBackground;
    public Drawable selectedBackground;
    public Drawable hoverBackground;
    public Drawable disabledBackground;
    public Drawable pressedBackground;
    public Drawable bigSendBackground;
    public TextView hintText;
    public EditText inputField;
    public ImageView micIcon;
    public View recordButton;
    public View cancelButton;
    public TextView recordHintText;
    public TextView timeText;
    public TextView statusText;
    public Drawable smallBackground;
    public Drawable bigBackground;
    /**
     * The dp sizes are converted to pixels once, at construction; transitionTo uses minWidth when
     * compact and maxWidth otherwise.
     */
    public final int maxWidth = SizeUtils.dp2px(300.0f);
    public final int minWidth = SizeUtils.dp2px(150.0f);
    public int dialogState = 1;

    public interface RecordPanelHost {
    }

    public RecordPanel(Context context) {
        this.context = context;
    }

    /**
     * Only a dialog that is showing is dismissed and cleared; one that exists but is hidden keeps
     * both its reference and dialogState.
     */
    public void dismissDialog() {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            this.dialogState = 1;
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * A null view is ignored; large gives an 81dp square with bigBackground, otherwise 68dp with
     * smallBackground, and the view must already have layout params because they are edited in
     * place.
     */
    public final void setIconStyle(View view, boolean large) {
        Drawable drawable;
        int i;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (large) {
                i = SizeUtils.dp2px(81.0f);
                drawable = this.bigBackground;
            } else {
                i = SizeUtils.dp2px(68.0f);
                drawable = this.smallBackground;
            }
            layoutParams.width = i;
            layoutParams.height = i;
            view.setLayoutParams(layoutParams);
            view.setBackground(drawable);
        }
    }

    /**
     * Needs dialog set and containing dialog_root_layout, and recordButton inside a
     * ConstraintLayout; otherwise the lookup or the cast throws.
     */
    public final void transitionTo(View view, boolean compact) {
        int width;
        int firstAnchorId;
        int secondAnchorId;
        if (compact) {
            width = this.minWidth;
        } else {
            width = this.maxWidth;
        }
        TransitionSet transitionSet = new AutoTransition();
        // hintText is excluded, so its changes take effect at once instead of animating.
        transitionSet.excludeTarget(this.hintText, true);
        transitionSet.setDuration(150L);
        transitionSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                isAnimating = true;
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                isAnimating = false;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
        // The transition has to start before the layout params change, so that AutoTransition
        // records the old bounds and animates to the new ones over 150 ms.
        TransitionManager.beginDelayedTransition((ViewGroup) this.dialog.findViewById(R.id.dialog_root_layout), transitionSet);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.recordButton.getLayoutParams();
        // Both start and end constraints take the anchor's id, which centres the button on that
        // view; a null view gives 0, ConstraintLayout's parent id, which centres it in the parent.
        if (view != null) {
            firstAnchorId = view.getId();
        } else {
            firstAnchorId = 0;
        }
        layoutParams.startToStart = firstAnchorId;
        if (view != null) {
            secondAnchorId = view.getId();
        } else {
            secondAnchorId = 0;
        }
        layoutParams.endToEnd = secondAnchorId;
        layoutParams.width = width;
        this.recordButton.setLayoutParams(layoutParams);
        // Over cancelButton the mic shows and the hint hides; with no anchor, isInputMode decides
        // which one shows; any other anchor leaves both as they were.
        if (view != null && view == this.cancelButton) {
            this.micIcon.setVisibility(View.VISIBLE);
            this.recordHintText.setVisibility(View.INVISIBLE);
        } else if (view == null) {
            if (this.isInputMode) {
                this.micIcon.setVisibility(View.INVISIBLE);
                this.recordHintText.setVisibility(View.VISIBLE);
            } else {
                this.micIcon.setVisibility(View.VISIBLE);
                this.recordHintText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same sizing as setIconStyle but with the send backgrounds: bigSendBackground at 81dp and
     * sendBackground at 68dp.
     */
    public final void setButtonStyle(View view, boolean large) {
        Drawable drawable;
        int i;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (large) {
                i = SizeUtils.dp2px(81.0f);
                drawable = this.bigSendBackground;
            } else {
                i = SizeUtils.dp2px(68.0f);
                drawable = this.sendBackground;
            }
            layoutParams.width = i;
            layoutParams.height = i;
            view.setLayoutParams(layoutParams);
            view.setBackground(drawable);
        }
    }
}
