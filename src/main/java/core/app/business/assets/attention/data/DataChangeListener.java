package core.app.business.assets.attention.data;

/**
 * Told when the watch list changed on the server; parameter is the fund code concerned.
 */
public interface DataChangeListener {
    void onDataChanged(Object parameter);
}
