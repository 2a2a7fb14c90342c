package wind.deposit.bussiness.recommend.activity;

import com.selmetix.sky.api.BaseHandle;

import java.util.ArrayList;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

/**
 * The reply of the index curve (CSI 300) drawn beside the fund's: its points become the curve view's second series.
 */
public class CurrencyFundCallback extends BaseRequestObjectListener<ArrayList> {
    public final RecommendDetailActivity activity;

    public CurrencyFundCallback(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void render(final ArrayList series) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.yieldCurveView.setData(null, series);
            }
        });
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
    }
}
