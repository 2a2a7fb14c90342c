/*
 * Runnable that builds the action data for one function id and parameter array and enqueues it on
 * UserAction as a one-element list, the single-call counterpart of BatchActionTask.
 */
package app.useraction.task;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;

import java.util.ArrayList;

public final class SingleActionTask implements Runnable {
    public final UserAction userAction;

    public final String functionId;

    public final SkyUserAction.ParamItem[] params;

    public SingleActionTask(UserAction userAction, String functionId, SkyUserAction.ParamItem[] params) {
        this.userAction = userAction;
        this.functionId = functionId;
        this.params = params;
    }

    @Override
    public final void run() {
        UserAction userAction = this.userAction;
        String functionId = this.functionId;
        SkyUserAction.ParamItem[] params = this.params;
        // Without a function id nothing is built or enqueued; params is passed through as given,
        // null included.
        if (functionId != null) {
            ArrayList<SkyUserAction.UserActionData> actions = new ArrayList<>();
            actions.add(userAction.buildActionData(functionId, params));
            userAction.enqueueActions(actions);
        }
    }
}
