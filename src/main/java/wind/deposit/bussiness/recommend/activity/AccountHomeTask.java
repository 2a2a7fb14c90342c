package wind.deposit.bussiness.recommend.activity;

import com.selmetix.sky.api.BaseHandle;

import java.util.ArrayList;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

/**
 * The reply of the fund's yield curve: its points become the curve view's first series.
 */
public class AccountHomeTask extends BaseRequestObjectListener<ArrayList> {
    public final RecommendDetailActivity activity;

    public AccountHomeTask(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void render(final ArrayList series) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.yieldCurveView.setData(series, null);
            }
        });
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
    }
}
