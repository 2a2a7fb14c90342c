/*
 * Toggles playback from the floating player and refreshes its play-state view with the new state.
 * scheduleAutoHide runs on both branches before the toggle. StopAllWebAIVoiceEvent is posted only
 * when playback is about to resume, never on pause.
 */
package ui.listener;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;
import wind.deposit.home.model.StopAllWebAIVoiceEvent;

public class PlayPauseListener implements View.OnClickListener {

    public final FloatingPlayerService service;

    public PlayPauseListener(FloatingPlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        FloatingPlayerService.scheduleAutoHide(service);
        if (service.player.isPlaying()) {
            service.player.pause();
            service.updatePlayState(false);
        } else {
            //播放fm时关闭web页面的语音回答
            EventBus.getDefault().post(new StopAllWebAIVoiceEvent());
            service.player.resume();
            service.updatePlayState(true);
        }
    }
}
