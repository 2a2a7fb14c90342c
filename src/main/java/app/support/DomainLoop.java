package app.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.blankj.utilcode.util.ThreadUtils;

public class DomainLoop {
    public static Handler handler;
    public static HandlerThread thread;
    public static final Object lock = new Object();

    /**
     * Runs on the CPU pool; failures thrown by the runnable are printed.
     */
    public static void executeOnCpu(final Runnable runnable) {
        ThreadUtils.SimpleTask<Object> simpleTask = new ThreadUtils.SimpleTask<Object>() {
            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public Object doInBackground() {
                runnable.run();
                return null;
            }

            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public void onFail(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public void onSuccess(Object result) {
            }
        };
        ThreadUtils.executeByCpu(simpleTask);
    }

    /**
     * Runs on the cached pool; unlike executeOnCpu, this does not override onFail.
     */
    public static void executeOnCached(final Runnable runnable) {
        ThreadUtils.SimpleTask<Object> simpleTask = new ThreadUtils.SimpleTask<Object>() {
            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public Object doInBackground() {
                runnable.run();
                return null;
            }

            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public void onSuccess(Object result) {
            }
        };
        ThreadUtils.executeByCached(simpleTask);
    }

    /**
     * Also runs on the CPU pool, but without the onFail override that prints failures.
     */
    public static void executeOnCpuSilently(final Runnable runnable) {
        ThreadUtils.SimpleTask<Object> simpleTask = new ThreadUtils.SimpleTask<Object>() {
            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public Object doInBackground() {
                runnable.run();
                return null;
            }

            @Override // com.blankj.utilcode.util.ThreadUtils.Task
            public void onSuccess(Object result) {
            }
        };
        ThreadUtils.executeByCpu(simpleTask);
    }

    // Lazily (re)creates the loop thread and its handler.
    public static Handler getHandler() {
        // The unlocked check is a fast path; the locked re-check keeps two threads from each
        // starting a loop thread.
        if (needsRestart()) {
            synchronized (lock) {
                if (needsRestart()) {
                    if (thread != null) {
                        // A dead or stale thread is asked to quit before it is replaced.
                        thread.quitSafely();
                    }
                    thread = new HandlerThread("Domain-Loop-Thread");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    // Posted at the front so the re-looping task runs before any other queued
                    // work.
                    new Handler(thread.getLooper()).postAtFrontOfQueue(LooperLoopTask.instance);
                }
            }
        }
        return handler;
    }

    public static boolean needsRestart() {
        return handler == null || thread == null || !thread.isAlive();
    }

    public static void cancel(Runnable runnable) {
        // Removes only pending posts of this runnable; one that is already running is not stopped.
        getHandler().removeCallbacks(runnable);
    }

    public static void runOnLoop(Runnable runnable) {
        Handler loopHandler = getHandler();
        // Already on the loop thread, so it runs at once instead of queueing behind pending
        // messages.
        if (Looper.myLooper() == loopHandler.getLooper()) {
            runnable.run();
        } else {
            loopHandler.post(runnable);
        }
    }

    public static void postDelayedOnLoop(Runnable runnable, long ms) {
        getHandler().postDelayed(runnable, ms);
    }
}
