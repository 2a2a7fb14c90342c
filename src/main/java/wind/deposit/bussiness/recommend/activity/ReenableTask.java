package wind.deposit.bussiness.recommend.activity;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import wind.deposit.bussiness.recommend.model.WindTreasure;

/**
 * The product information reply of the detail page: shown and cached; the progress ends either way.
 */
public class ReenableTask extends BaseRequestObjectListener<WindTreasure> {
    public final RecommendDetailActivity activity;

    public ReenableTask(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void render(final WindTreasure treasure) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.closeProgressBar();
                if (treasure != null) {
                    activity.fund = treasure;
                    activity.bindTreasure(treasure);
                    activity.saveTreasure(treasure);
                }
            }
        });
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
        activity.closeProgressDialogOnUIThread();
    }
}
