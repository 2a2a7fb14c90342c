/*
 * Skips the lock-screen player to the next program on each click, with no playback-state check of
 * its own.
 */
package ui.listener;

import android.view.View;

import wind.deposit.bussiness.fm.view.LockScreenActivity;

public class NextListener implements View.OnClickListener {

    public final LockScreenActivity activity;

    public NextListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.player.playNext();
    }
}
