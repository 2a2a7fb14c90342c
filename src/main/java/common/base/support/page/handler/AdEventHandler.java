package common.base.support.page.handler;

import android.os.Bundle;

/**
 * Takes the ad banner's events that its page acts on: 64 buy a fund (windcode, title), 84 open a
 * fund (windcode, title), 85 open a message (message_id).
 */
public interface AdEventHandler {
    void handleEvent(int type, Bundle bundle);
}
