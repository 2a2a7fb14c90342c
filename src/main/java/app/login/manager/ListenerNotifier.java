/*
 * Runs the action stored under a tag in the login manager's pending callbacks, doing nothing when
 * the tag has no entry.
 */
package app.login.manager;

import java.util.function.Consumer;

import app.trade.callback.Action;

public final class ListenerNotifier implements Consumer<String> {
    public static final ListenerNotifier INSTANCE
            = new ListenerNotifier();

    @Override
    public final void accept(String tag) {
        Action action = LoginManager.pendingCallbacks.get(tag);
        if (null != action) {
            action.run();
        }
    }
}
