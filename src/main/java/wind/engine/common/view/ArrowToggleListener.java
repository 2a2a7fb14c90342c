package wind.engine.common.view;

import android.view.View;

/**
 * A click on an expandable CollapsiableTextView: tells its arrow listener "UP" when all lines are
 * shown, otherwise "SOWN", as a tap on the arrow does.
 */
class ArrowToggleListener implements View.OnClickListener {
    private final CollapsiableTextView view;

    ArrowToggleListener(CollapsiableTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.clickListener != null) {
            view.clickListener.onClick(view.fitsAllLines ? "UP" : "SOWN");
        }
    }
}
