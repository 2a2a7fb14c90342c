package app.support;

import com.blankj.utilcode.util.ThreadUtils;

public class CallbackTask extends ThreadUtils.SimpleTask<Object> {
    public final Runnable runnable;

    public CallbackTask(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Runs the wrapped runnable; the result is always null and onSuccess ignores it.
     */
    @Override // com.blankj.utilcode.util.ThreadUtils.Task
    public Object doInBackground() {
        this.runnable.run();
        return null;
    }

    @Override // com.blankj.utilcode.util.ThreadUtils.Task
    public void onSuccess(Object result) {
    }

    @Override // com.blankj.utilcode.util.ThreadUtils.Task
    public void onFail(Throwable throwable) {
        throwable.printStackTrace();
    }
}
