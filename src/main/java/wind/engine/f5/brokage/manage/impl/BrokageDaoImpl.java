/*
 * Turns each brokerage query into a task object and hands it to the inherited dealSkyOperation,
 * returning the IntegerToken that call yields. Results reach the caller only through the typed
 * BaseRequestListListener passed in. Every task gets this DAO, the listener and the query key,
 * which is a fund code, a list of codes or a manager id. The two date-bound queries stamp the
 * request with the current local date at call time.
 */
package wind.engine.f5.brokage.manage.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;
import com.selmetix.sky.api.BaseHandle;

import wind.engine.f5.brokage.manage.interf.IBrokageDao;
import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.brokage.model.BrokageManagerInfo;
import wind.engine.f5.brokage.model.HoldSecurityInfo;

public class BrokageDaoImpl extends BaseBo implements IBrokageDao {
	/**
	 * Serial codes 1 to 5. Like the report types below, they are static but not final, so a
	 * reassignment anywhere changes them for every instance.
	 */
	public static int SERIALCODE_BROKAGEMANAGER = 1, SERIALCODE_BROKAGEINFO = 2, SERIALCODE_BROKAGEAD = 3;
	public static int SERIALCODE_BROKAGEMANAGERINVEST = 4, SERIALCODE_BROKAGEALLAD = 5;
	public static int REPORT_COMMAND_QUAN_TYPE = 17;
	public static int REPORT_BROKAGE_ALL_AD_TYPE = 18;

	public BrokageDaoImpl(BaseHandle protocolContext) {
		super(protocolContext);
	}

	@Override
	public IntegerToken getBrokageManager(String windCode, BaseRequestListListener<BrokageManagerInfo> listener) {
		return dealSkyOperation(new BrokageManagerTask(this, listener, windCode));
	}

	@Override
	public IntegerToken getBrokageManagerInvest(String fundManagerId, BaseRequestListListener<BrokageManagerInfo> listener) {
		long currentTimeMillis = System.currentTimeMillis();
		// The literal is never null, so the test always fails. endDate is always today's date as
		// eight digits, year then month then day, built from the clock read just above.
		String endDate = "yyyyMMdd" == null ? null : new SimpleDateFormat("yyyyMMdd").format(new Date(currentTimeMillis));
		return dealSkyOperation(new BrokageManagerInvestTask(this, listener, fundManagerId, endDate));
	}

	@Override
	public IntegerToken getADInfo(String windCode, BaseRequestListListener<BrokageInfo> listener) {
		ADInfoTask task = new ADInfoTask(this, listener, windCode);
		return dealSkyOperation(task);
	}

	@Override
	public IntegerToken getBrokageAllADInfo(List<String> windCodes, BaseRequestListListener<BrokageInfo> listener) {
		return dealSkyOperation(new BrokageAllADTask(this, listener, windCodes));
	}

	@Override
	public IntegerToken getBrokageInfo(String windCode, BaseRequestListListener<BrokageInfo> listener) {
		// Same stamping as the manager-invest query, but the clock is read inline. The task
		// receives this date string.
		String date = "yyyyMMdd" == null ? null : new SimpleDateFormat("yyyyMMdd").format(new Date(System
				.currentTimeMillis()));
		return dealSkyOperation(new BrokageInfoTask(this, listener, windCode, date));
	}

	@Override
	public IntegerToken getHoldSecurityInfo(String windCode, BaseRequestListListener<HoldSecurityInfo> listener) {
		return dealSkyOperation(new HoldSecurityTask(this, listener, windCode));
	}
}
