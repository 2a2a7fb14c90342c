/*
 * Stateless singleton Runnable that calls attachView on the FloatingPlayerManager singleton when
 * run.
 */
package task.runners;

import app.player.FloatingPlayerManager;

public final class PausePlayerRunnable implements Runnable {
    public static final PausePlayerRunnable INSTANCE = new PausePlayerRunnable();

    @Override
    public final void run() {
        FloatingPlayerManager.getInstance().attachView();
    }
}
