/*
 * Hands Runnables to reusable WorkerThreads through a lazily created shared instance. execute runs
 * under the pool's lock. If a worker is idle, it reuses the one that went idle most recently by
 * setting its task and waking it. If none is idle, it starts a new worker until threadCount
 * reaches 5, and after that each task runs on a plain unpooled Thread.
 */
package app.threading;

import java.util.Vector;

public class ThreadPool {
    public static ThreadPool instance = null;
    public Vector<WorkerThread> idleThreads = new Vector<>();
    public int threadCount = 0;

    public static synchronized ThreadPool getInstance() {
        if (instance == null) instance = new ThreadPool();
        return instance;
    }

    public synchronized void execute(Runnable r) {
        int i;
        WorkerThread t;
        if (this.idleThreads.size() > 0) {
            r.toString();
            i = this.idleThreads.size() - 1;
            t = (WorkerThread) this.idleThreads.get(i);
            this.idleThreads.remove(i);
            synchronized (t) {
                t.task = r;
                t.notifyAll();
            }
            return;
        } else if (this.threadCount == 5) {
            r.toString();
            new Thread(r).start();
            return;
        } else {
            r.toString();
            this.threadCount += 1;
            t = new WorkerThread(r, "PooledThread #" + this.threadCount, this);
            t.start();
            return;
        }
    }
}
