/*
 * Runnable that turns a batch of parameter lists into action data for one function id and hands
 * them all to the UserAction queue in a single enqueueActions call; UserActionConfig.trackBatch
 * submits it to UserAction.executor.
 */
package app.useraction.task;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BatchActionTask implements Runnable {
    public final UserAction userAction;

    public final String functionId;

    public final List paramLists;

    public BatchActionTask(UserAction userAction, String functionId, List paramLists) {
        this.userAction = userAction;
        this.functionId = functionId;
        this.paramLists = paramLists;
    }

    @Override
    public final void run() {
        UserAction userAction = this.userAction;
        String functionId = this.functionId;
        List paramLists = this.paramLists;
        // A null function id drops the whole batch; otherwise paramLists must be non-null because
        // its iterator is taken without a check.
        if (functionId != null) {
            ArrayList<SkyUserAction.UserActionData> actions = new ArrayList<>();
            Iterator iter = paramLists.iterator();
            while (iter.hasNext()) {
                List paramList = (List) iter.next();
                SkyUserAction.ParamItem[] paramsArray = new SkyUserAction.ParamItem[0];
                // A null inner list becomes an empty ParamItem array, so each entry still yields
                // one action; elements that are not ParamItem make toArray throw.
                if (paramList != null) {
                    paramsArray = (SkyUserAction.ParamItem[]) paramList.toArray(paramsArray);
                }
                actions.add(userAction.buildActionData(functionId, paramsArray));
            }
            userAction.enqueueActions(actions);
        }
    }
}
