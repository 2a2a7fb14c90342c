package log;

/** The label a request is logged under. */
public class OperationLog {
    public String label;
}
