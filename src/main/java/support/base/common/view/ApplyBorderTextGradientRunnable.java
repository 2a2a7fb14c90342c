package support.base.common.view;

import wind.deposit.common.view.GradientBorderTextView;

/** Posted by GradientBorderTextView.onTextChanged: applies the text gradient once the new text is laid out. */
public class ApplyBorderTextGradientRunnable implements Runnable {
    private final GradientBorderTextView view;

    public ApplyBorderTextGradientRunnable(GradientBorderTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.applyTextGradient();
    }
}
