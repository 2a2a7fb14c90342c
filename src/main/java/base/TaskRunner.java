package base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Runs a screen's small tasks (count-downs, list filters, result steps) on the main thread. */
public class TaskRunner extends Handler {
    /** Marks a screen whose tasks go through the runner. */
    public interface Callback {
    }

    private static final TaskRunner INSTANCE = new TaskRunner();

    private TaskRunner() {
        super(Looper.getMainLooper());
    }

    public static TaskRunner getInstance(Context context) {
        return INSTANCE;
    }

    public static TaskRunner with(Context context) {
        return INSTANCE;
    }

    public static TaskRunner from(Context context) {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        post(task);
    }

    public void run(Runnable task) {
        post(task);
    }
}
