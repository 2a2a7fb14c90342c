package wind.deposit.bussiness.recommend.activity;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import wind.engine.f5.fund.model.FundInfo;

/**
 * The fund detail reply: the fund's type, setup date and issuer go into the page's fund, which
 * the period "成立至今" and the curve type read.
 */
public class FundDetailCallback extends BaseRequestObjectListener<FundInfo> {
    public final RecommendDetailActivity activity;

    public FundDetailCallback(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void render(final FundInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info != null && activity.fund != null) {
                    activity.fund.fundType = info.fundType;
                    activity.fund.establishingDate = info.establishingDate;
                    activity.fund.issueOrganization = info.issueOrganization;
                }
            }
        });
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
    }
}
