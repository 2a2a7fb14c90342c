/*
 * Despite the class name, a click posts StopAllWebAIVoiceEvent and then advances the floating
 * player to the next program; playback itself is neither stopped nor released here.
 */
package ui.listener;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;
import wind.deposit.home.model.StopAllWebAIVoiceEvent;

public class StopListener implements View.OnClickListener {

    public final FloatingPlayerService service;

    public StopListener(FloatingPlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        //播放fm时关闭web页面的语音回答
        EventBus.getDefault().post(new StopAllWebAIVoiceEvent());
        service.player.playNext();
    }
}
