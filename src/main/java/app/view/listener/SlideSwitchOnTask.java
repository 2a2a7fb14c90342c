/*
 * Moves a SlideSwitchButton to state 1, redraws it and reports true to its listener; running it
 * again while already in state 1 does nothing, so the listener fires once per change.
 */
package app.view.listener;

import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

public class SlideSwitchOnTask implements Runnable {

    public final SlideSwitchButton switchButton;

    public SlideSwitchOnTask(SlideSwitchButton switchButton) {

        this.switchButton = switchButton;
    }

    @Override
    public void run() {
        if (switchButton.state != 1) {
            switchButton.state = 1;
            switchButton.invalidate();
            if (null != switchButton.listener) {
                switchButton.listener.onSwitchChanged(true);
            }
        }
    }
}
