/*
 * Steps the lock-screen player back one program in its playlist and plays it; at the first
 * program, or with no program list, nothing happens.
 */
package ui.listener;

import android.view.View;

import app.player.PlayerManager;

import java.util.List;

import playlist.Playlist;

import wind.deposit.bussiness.fm.network.Program;
import wind.deposit.bussiness.fm.view.LockScreenActivity;

public class PreviousListener implements View.OnClickListener {

    public final LockScreenActivity activity;

    public PreviousListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlayerManager player = activity.player;

        Playlist playlist = player.playlist;
        Program program = null;
        List<Program> programs = playlist.programs;
        if (programs != null && playlist.index > 0) {
            // Pre-decrement moves the index before the lookup, so index 3 plays programs[2] and
            // leaves the index at 2.
            program = programs.get(--playlist.index);
        }

        if (program != null) {
            player.playProgram(program);
        }
    }
}
