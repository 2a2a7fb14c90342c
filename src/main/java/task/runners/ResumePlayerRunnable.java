/*
 * Stateless singleton Runnable that, when run, calls attachView on the FloatingPlayerManager
 * singleton.
 */
package task.runners;

import app.player.FloatingPlayerManager;

public final class ResumePlayerRunnable implements Runnable {
    public static final ResumePlayerRunnable INSTANCE = new ResumePlayerRunnable();

    @Override
    public final void run() {
        FloatingPlayerManager.getInstance().attachView();
    }
}
