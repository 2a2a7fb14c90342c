package support.base.common.view;

import wind.deposit.common.view.GradientTextView;

/** Posted by GradientTextView.onTextChanged: applies the text gradient once the new text is laid out. */
public class ApplyTextGradientRunnable implements Runnable {
    private final GradientTextView view;

    public ApplyTextGradientRunnable(GradientTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.applyTextGradient();
    }
}
