package base;

/**
 * A view or helper that holds resources until it is disposed of.
 */
public interface Disposable {
    void dispose();
}
