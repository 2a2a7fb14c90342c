/*
 * Adapts a Kotlin no-argument function: invoking it runs the wrapped action and always returns
 * null.
 */
package app.permission;

import kotlin.jvm.functions.Function0;

public class ActionRunner implements Function0 {
    public final Function0 action;

    public ActionRunner(Function0 action) {
        this.action = action;
    }

    @Override
    public Object invoke() {
        action.invoke();
        return null;
    }
}
