package app.exit

/** Runs the environment check again after a full login; EnvironmentInspector logs what it finds. */
object SafeReportTask : Runnable {
    override fun run() {
        EnvironmentInspector.getReport(true, Thread.currentThread().stackTrace)
    }
}
