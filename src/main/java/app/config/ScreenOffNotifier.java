package app.config;

import app.common.ValueConsumer;

import com.selmetix.init.iface.ScreenListener;

/**
 * Stateless shared instance; accept expects a ScreenListener and reports the screen as off.
 */
public final class ScreenOffNotifier implements ValueConsumer {
    public static final ScreenOffNotifier INSTANCE = new ScreenOffNotifier();
    @Override
    public final void accept(Object obj) {
        // Any other argument type throws ClassCastException here.
        ScreenListener screenListener = (ScreenListener) obj;
        int i = AppSettings.ScreenReceiver.DEFAULT_VALUE;
        screenListener.onScreenOff(true);
    }
}
