package sky.client.callback;

/** Marks the connection object that the pipeline handlers report to. */
public interface ClientCallback {
}
