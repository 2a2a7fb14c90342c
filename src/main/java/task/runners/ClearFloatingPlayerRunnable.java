/*
 * Shared singleton Runnable that takes the floating player window off screen: it reads the service
 * from the FloatingPlayerManager singleton and removes its float view from the window manager.
 */
package task.runners;

import app.player.FloatingPlayerManager;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;

public final class ClearFloatingPlayerRunnable implements Runnable {
    public static final ClearFloatingPlayerRunnable INSTANCE = new ClearFloatingPlayerRunnable();

    @Override
    public final void run() {
        FloatingPlayerManager manager = FloatingPlayerManager.getInstance();
        FloatingPlayerService service = manager.service;
        // With no service there is no window to clear.
        if (service != null) {
            FloatingPlayerService floatPlayerService = service;
            // The view is removed only while it has a parent, so a view that is not attached is
            // not removed again.
            if (floatPlayerService.floatView.getParent() != null) {
                floatPlayerService.windowManager.removeViewImmediate(floatPlayerService.floatView);
            }
        }
    }
}
