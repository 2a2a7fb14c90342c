package app.core.sky.callback;

/** A ResultReceiver of report commands (SkyFund.sendLongReportCommand); it also hears the server's refusals. */
public interface ReportReceiver extends ResultReceiver {
}
