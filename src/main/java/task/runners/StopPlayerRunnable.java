/*
 * Stateless singleton Runnable that calls release on the FloatingPlayerManager singleton when run.
 */
package task.runners;

import app.player.FloatingPlayerManager;

public final class StopPlayerRunnable implements Runnable {
    public static final StopPlayerRunnable INSTANCE = new StopPlayerRunnable();

    @Override
    public final void run() {
        FloatingPlayerManager.getInstance().release();

    }
}
