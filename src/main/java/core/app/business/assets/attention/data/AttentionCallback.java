package core.app.business.assets.attention.data;

import java.util.List;

import app.assets.callback.ResultCallback;
import app.core.fund.business.attention.model.FundItem;
import net.renvatec.model.Error;
import net.renvatec.model.Error.ParseError;

/**
 * Hands a watch-list load to the screen's callback with the id of the load it answers.
 */
public class AttentionCallback {

    public final AttentionManager manager;
    public final ResultCallback callback;
    public final int requestId;

    public AttentionCallback(AttentionManager manager, ResultCallback callback, int requestId) {
        this.manager = manager;
        this.callback = callback;
        this.requestId = requestId;
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(List<FundItem> funds) {
        callback.onSuccess(funds, requestId, null);
    }

    public void onError(Error error) {
        callback.onError(error.name(), ParseError.parse2Str(error), requestId, null);
    }
}
