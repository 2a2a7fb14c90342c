package app.core.fund.business.favorite.listener;

import android.view.View;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.favorite.activity.FavoriteEditActivity;
import wind.deposit.bussiness.assets.favorite.model.FavImportResult;

/**
 * Import asks for the funds the user holds and adds those of this list's type that it lacks.
 */
public class ImportClickListener implements View.OnClickListener {

    public final FavoriteEditActivity activity;

    public ImportClickListener(FavoriteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openProgressBar();
        activity.favoriteService.getImportFunds(new TradeResultListener<FavImportResult>() {
            @Override
            public void onResult(String mode, String msg, int nextStep, FavImportResult body) {
                activity.closeProgressBar();
                if (!"E0000".equals(mode)) {
                    activity.showToast(msg);
                    return;
                }
                activity.importTask = activity.new FavoriteImportTask(body);
                activity.importTask.execute();
            }
        });
    }
}
