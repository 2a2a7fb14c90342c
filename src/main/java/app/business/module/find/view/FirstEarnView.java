package app.business.module.find.view;

import java.util.List;

import common.NetRequest;
import wind.deposit.bussiness.find.model.FundFindResult;

/**
 * The "first earn" list: told the funds a fund-find request found, or its error.
 */
public interface FirstEarnView extends NetRequest.ResultCallback {
	void onResultsLoaded(List<FundFindResult> results);
}
