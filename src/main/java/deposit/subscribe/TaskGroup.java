/*
 * Runs a set of tasks together and reports one outcome to a callback. Tasks are added, then start
 * schedules an eight-second timeout and executes each in order; each task reports back through
 * onTaskDone, succeedTask or failTask. The call that completes the last task clears the list,
 * cancels the timer and tells the caller to report. If the timeout fires first, every task is
 * detached, the list cleared and the callback gets -100.
 */
package deposit.subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import deposit.subscribe.callback.Task;
import deposit.subscribe.callback.TaskCallback;
import deposit.subscribe.callback.TaskGroupBase;

public class TaskGroup implements TaskGroupBase {
    /**
     * 结束任务数量
     */
    public int finishedCount = 0;

    public TaskCallback callback;
    public List<Task> tasks;

    public Timer timer;

    public TaskGroup(TaskCallback callback) {
        super();
        this.finishedCount = 0;
        this.callback = callback;
        this.tasks = new ArrayList<>();
    }

    public void addTask(Task task) {
        task.setGroup(this);
        this.tasks.add(task);
    }

    /**
     * Example: with three tasks, the third call sets the count to 3, clears the list and returns
     * true; calls after clearing return false.
     */
    public final synchronized boolean onTaskDone(Task task) {
        if (this.tasks.isEmpty()) {
            return false;
        }
        this.finishedCount += 1;
        if (this.finishedCount == this.tasks.size()) {
            this.tasks.clear();
            this.finishedCount = 0;
        }
        task.detach();
        // The timer is created in start, so this path requires start to have run.
        if (tasks.size() < 1) {
            timer.cancel();
            return true;
        }
        return false;
    }

    public void failTask(int errorCode, Task task) {
        boolean allDone = onTaskDone(task);
        if ((allDone) && (this.callback != null)) {
            this.callback.onError(errorCode);
        }
    }

    public void start() {
        //启动定时,超过一定时间，如果任务没结束，强制取消全部任务，回调
        timer = new Timer();
        timer.schedule(new TimeoutTask(), 8 * 1000);
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).execute();
        }
    }

    public void succeedTask(Task task) {
        boolean allDone = onTaskDone(task);
        if ((allDone) && (this.callback != null)) {
            this.callback.onSuccess();
        }
    }

    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (TaskGroup.this) {
                if (tasks.isEmpty()) {
                    return;
                }
                for (int i = 0; i < tasks.size(); i++) {
                    tasks.get(i).detach();
                }
                tasks.clear();
                finishedCount = 0;
            }
            if (callback != null) {
                callback.onError(-100);
            }
            timer.cancel();
        }

    }
}
