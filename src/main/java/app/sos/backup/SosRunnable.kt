package app.sos.backup

/**
 * The minute-by-minute SOS check that SosTask posts on the domain loop: each run is one
 * SosTask.execute, which posts the next.
 */
internal object SosRunnable : Runnable {
    override fun run() {
        SosTask.execute()
    }
}
