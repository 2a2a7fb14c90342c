/*
 * Stateless shared consumer; accept casts its argument to ScreenListener and calls
 * onScreenOff(false), the screen-on counterpart of ScreenOffNotifier.
 */
package app.config;

import app.common.ValueConsumer;

import com.selmetix.init.iface.ScreenListener;

public final class ScreenOnNotifier implements ValueConsumer {
    public static final ScreenOnNotifier INSTANCE = new ScreenOnNotifier();
    @Override
    public final void accept(Object obj) {
        ScreenListener screenListener = (ScreenListener) obj;
        int i = AppSettings.ScreenReceiver.DEFAULT_VALUE;
        screenListener.onScreenOff(false);
    }
}
