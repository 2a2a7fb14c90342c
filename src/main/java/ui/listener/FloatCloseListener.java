/*
 * Shuts the floating player down on a close click. The playlist is emptied and the bound player
 * service is released with its connector reset. Each PlayerCallback then gets onExit, the floating
 * manager is released, and the service finally stops itself.
 */
package ui.listener;

import android.view.View;

import java.util.List;

import app.player.FloatingPlayerManager;
import app.player.PlayerManager;

import player.PlayerServiceConnector;
import player.callback.PlayerCallback;

import wind.deposit.bussiness.fm.player.IjkPlayerService;
import wind.deposit.bussiness.fm.view.FloatingPlayerService;

public class FloatCloseListener implements View.OnClickListener {

    public final FloatingPlayerService service;

    public FloatCloseListener(FloatingPlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        PlayerManager player = service.player;
        if (player.playlist != null) {
            player.playlist.programs = null;
            player.playlist.index = 0;
        }
        PlayerServiceConnector playerController = player.playerController;
        if (playerController != null) {
            IjkPlayerService playerService = playerController.playerService;
            if (playerService != null) {
                playerService.release();
                // reset releases the same service a second time after setting autoPlay, and it
                // zeroes retryCount; both steps run only while a service is bound.
                playerController.reset();
            }
        }
        List<PlayerCallback> listeners = player.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerCallback l = player.listeners.get(i);
            if (l != null) l.onExit();
        }

        if (FloatingPlayerManager.hasInstance()) {
            FloatingPlayerManager.getInstance().release();
        }

        // Pending auto-hide posts are dropped before stopSelf so the task does not run against a
        // stopping service.
        service.handler.removeCallbacks(service.autoHideTask);
        service.stopSelf();

    }
}
