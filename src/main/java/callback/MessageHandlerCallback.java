package callback;

import listener.TouchEventListener;

/** A touch forwarded by a tab or pager view (the tab views call touchEvent on it). */
public interface MessageHandlerCallback extends TouchEventListener {
}
