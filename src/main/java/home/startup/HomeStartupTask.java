/*
 * A single shared runnable whose run releases the FloatingPlayerManager singleton, so every caller
 * can post the same instance.
 */
package home.startup;

import wind.deposit.home.IndexActivity;

import app.player.FloatingPlayerManager;

public final class HomeStartupTask implements Runnable {

    public static final HomeStartupTask instance = new HomeStartupTask();

    @Override
    public final void run() {
        int host = IndexActivity.TAG_HOME;

        FloatingPlayerManager.getInstance().release();
    }
}
