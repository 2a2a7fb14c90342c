package core.app.business.assets.attention.data;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;

import app.core.fund.business.attention.model.FundItem;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

/**
 * Receives the watch-list report: the rows become the manager's cache, then go to the callback.
 */
public class AttentionRequest extends BaseRequestListListener<FundItem> {

    public final AttentionManager manager;
    public final AttentionCallback callback;

    public AttentionRequest(AttentionManager manager, AttentionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void render(List<FundItem> data) {
        manager.update(data);
        callback.onSuccess(data);
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
        callback.onError(error);
    }
}
