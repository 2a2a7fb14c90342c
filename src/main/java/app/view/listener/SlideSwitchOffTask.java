/*
 * Moves a SlideSwitchButton to state 2, redraws it and reports false to its listener; running it
 * again while already in state 2 does nothing, so the listener fires once per change.
 */
package app.view.listener;

import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

public class SlideSwitchOffTask implements Runnable {

    public final SlideSwitchButton switchButton;

    public SlideSwitchOffTask(SlideSwitchButton switchButton) {

        this.switchButton = switchButton;
    }

    @Override
    public void run() {
        if (this.switchButton.state != 2) {
            this.switchButton.state = 2;
            this.switchButton.invalidate();
            if (null != this.switchButton.listener) this.switchButton.listener.onSwitchChanged(false);
        }
    }
}
