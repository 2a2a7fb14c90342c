/*
 * Forwards a click on the floating player to each non-null FloatClickListener in the
 * PlayerManager's infoListeners list, in list order.
 */
package ui.listener;

import android.view.View;

import app.player.PlayerManager;

import java.util.List;

import player.callback.FloatClickListener;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;

public class FloatClickDispatcher implements View.OnClickListener {

    public final FloatingPlayerService service;

    public FloatClickDispatcher(FloatingPlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        PlayerManager player = service.player;

        List<FloatClickListener> infoListeners = player.infoListeners;
        if (infoListeners != null) {
            // The size is read once, so listeners added during dispatch are not called for this
            // click; a null list means nothing is dispatched.
            int size = infoListeners.size();
            for (int pos = 0; pos < size; pos++) {
                FloatClickListener listener = player.infoListeners.get(pos);
                if (listener != null) {
                    listener.onFloatClick();
                }
            }
        }
    }
}
