package app.event.report;

/** The site that the sky logger was last told; new request records carry it. */
public class ReportSettings {
    public static String site;
}
