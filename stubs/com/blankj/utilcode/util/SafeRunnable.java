/*
 * Stand-in for SafeRunnable from the app's own fork of AndroidUtilCode (stock utilcodex 1.31.1,
 * which the build uses, lacks it): runs the wrapped task and prints, instead of throwing, what it
 * throws, so a failing task posted to the main thread cannot end the app.
 */
package com.blankj.utilcode.util;

public class SafeRunnable implements Runnable {
    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task != null) task.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
