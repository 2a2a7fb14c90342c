/*
 * Toggles playback from the lock screen: a playing player is paused and any other state resumes,
 * after which updatePlayState receives the new state, false after pause and true after resume.
 */
package ui.listener;

import android.view.View;

import wind.deposit.bussiness.fm.view.LockScreenActivity;

public class LockPlayPauseListener implements View.OnClickListener {

    public final LockScreenActivity activity;

    public LockPlayPauseListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player.isPlaying()) {
            activity.player.pause();
            activity.updatePlayState(false);
        } else {
            activity.player.resume();
            activity.updatePlayState(true);
        }
    }
}
