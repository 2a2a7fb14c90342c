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

/**
 * Each getter wraps its arguments in a task, passes it to dealSkyOperation and returns the token
 * that call yields.
 */
public class BrokageDaoImpl extends BaseBo implements IBrokageDao {
	/**
	 * These serial codes and report types are public and non-final, so any code holding the class
	 * can reassign them.
	 */
	public static int SERIALCODE_BROKAGEMANAGER = 1, SERIALCODE_BROKAGEINFO = 2, SERIALCODE_BROKAGEAD = 3;
	public static int SERIALCODE_BROKAGEMANAGERINVEST = 4, SERIALCODE_BROKAGEALLAD = 5;
	public static int REPORT_COMMAND_QUAN_TYPE = 17;
	public static int REPORT_BROKAGE_ALL_AD_TYPE = 18;

	public BrokageDaoImpl(BaseHandle paramRequestContext) {
		super(paramRequestContext);
	}

	@Override
	public IntegerToken getBrokageManager(String paramString, BaseRequestListListener<BrokageManagerInfo> paramBaseRequestListListener) {
		return dealSkyOperation(new BrokageManagerTask(this, paramBaseRequestListListener, paramString));
	}

	@Override
	public IntegerToken getBrokageManagerInvest(String paramString, BaseRequestListListener<BrokageManagerInfo> paramBaseRequestListListener) {
		long currentTimeMillis = System.currentTimeMillis();
		// End date is today's local date as eight digits: four for the year, then two each for
		// month and day, zero padded.
		String str = "yyyyMMdd" == null ? null : new SimpleDateFormat("yyyyMMdd").format(new Date(currentTimeMillis));
		return dealSkyOperation(new BrokageManagerInvestTask(this, paramBaseRequestListListener, paramString, str));
	}

	@Override
	public IntegerToken getADInfo(String paramString, BaseRequestListListener<BrokageInfo> paramBaseRequestListListener) {
		ADInfoTask task = new ADInfoTask(this, paramBaseRequestListListener, paramString);
		return dealSkyOperation(task);
	}

	@Override
	public IntegerToken getBrokageAllADInfo(List<String> paramList, BaseRequestListListener<BrokageInfo> paramBaseRequestListListener) {
		return dealSkyOperation(new BrokageAllADTask(this, paramBaseRequestListListener, paramList));
	}

	@Override
	public IntegerToken getBrokageInfo(String paramString, BaseRequestListListener<BrokageInfo> paramBaseRequestListListener) {
		// Same eight-digit date as in getBrokageManagerInvest, taken when the call is made.
		String str = "yyyyMMdd" == null ? null : new SimpleDateFormat("yyyyMMdd").format(new Date(System
				.currentTimeMillis()));
		return dealSkyOperation(new BrokageInfoTask(this, paramBaseRequestListListener, paramString, str));
	}

	@Override
	public IntegerToken getHoldSecurityInfo(String paramString, BaseRequestListListener<HoldSecurityInfo> paramBaseRequestListListener) {
		return dealSkyOperation(new HoldSecurityTask(this, paramBaseRequestListListener, paramString));
	}
}
