/*
 * Dialog click handler that keeps the crashed thread and its throwable, so that pressing the
 * button hands both to the crash handler's exitApp.
 */
package app.crash.handler;

import android.content.DialogInterface;

import com.selmetix.log.crash.CrashHandler;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final CrashHandler crashHandler;
    public final Thread thread;
    public final Throwable th;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so any button wired to this listener exits.
        this.crashHandler.exitApp(this.thread, this.th);
    }

    public ExitClickListener(CrashHandler crashHandler, Thread thread, Throwable th) {
        this.crashHandler = crashHandler;
        this.thread = thread;
        this.th = th;
    }
}
