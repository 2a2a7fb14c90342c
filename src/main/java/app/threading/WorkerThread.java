/*
 * Runs the task it was built with, then loops. Under the pool's lock it clears task and re-adds
 * itself to idleThreads. It then waits on its own monitor until ThreadPool.execute sets a new task
 * and notifies it, or until stopped becomes true.
 */
package app.threading;

public class WorkerThread extends Thread {
    public ThreadPool pool;
    public Runnable task;
    public boolean stopped = false;

    public WorkerThread(Runnable task, String name, ThreadPool pool) {
        super(name);
        this.pool = pool;
        this.task = task;
    }

    public void run() {
        while (!this.stopped) {
            Runnable current = this.task;
            if (current != null) {
                current.run();
                this.task.toString();
            }
            try {
                synchronized (this.pool) {
                    this.task = null;
                    this.pool.idleThreads.add(this);
                    this.pool.notifyAll();
                }
                synchronized (this) {
                    // The loop rechecks the condition after a spurious wakeup.
                    while (this.task == null && !this.stopped) {
                        wait();
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
