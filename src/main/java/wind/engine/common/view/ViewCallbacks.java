package wind.engine.common.view;

/**
 * Callbacks of the F5 text views: EllipsizingTextView keeps a list of these and walks it when its
 * truncation changes.
 */
public final class ViewCallbacks {

    private ViewCallbacks() {
    }

    public interface LayoutChangeListener {
    }
}
