/*
 * Counts a TimerView down once per timer tick, then posts the label update or the reset to the
 * view's handler.
 */
package app.view.listener;

import java.util.TimerTask;

import wind.deposit.bussiness.interconnect.view.TimerView;

public class CountdownTask extends TimerTask {

    public final TimerView timerView;

    public CountdownTask(TimerView timerView) {

        this.timerView = timerView;
    }

    @Override
    public void run() {
        // Decremented before posting, so the posted code sees the lowered value; e.g. 1 becomes 0
        // and resets instead of showing "0秒".
        timerView.elapsedSeconds--;
        timerView.handler.post(new Runnable() {
            @Override
            public void run() {
                if (timerView.elapsedSeconds <= 0) {
                    timerView.reset();
                } else {
                    timerView.button.setText(String.valueOf(timerView.elapsedSeconds) + "秒");
                }
            }
        });
    }
}
