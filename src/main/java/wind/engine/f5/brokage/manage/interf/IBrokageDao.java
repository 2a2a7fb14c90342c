/*
 * Declares the brokerage query contract and the report command templates it uses. Each template is
 * a String.format pattern whose %s slots take, in order, the values named beside them, such as a
 * fund code in windCode=[%s]. Every query returns an IntegerToken at once and delivers rows later
 * through a listener typed to BrokageInfo, BrokageManagerInfo or HoldSecurityInfo.
 */
package wind.engine.f5.brokage.manage.interf;

import java.util.List;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.brokage.model.BrokageManagerInfo;
import wind.engine.f5.brokage.model.HoldSecurityInfo;

public abstract interface IBrokageDao extends IBaseBo {
	public static final String REPORT_COMMAND_BROKAGE_HOLD = "report name=Misc.CapitalDiagnose.TopTenHeavilyHeldSecurities2 windCode=[%s] holdingNum=[2]";
	public static final String REPORT_COMMAND_BROKAGE_MANAGER = "report name=F9_2.Fund.BasicInfo.FundManager windCode=[%s]";
	public static final String REPORT_COMMAND_BROKAGE_MANAGERINVEST = "report name=FactSheet2.Nav.FundManager.InvestManagerIndexAndTargetIndexIntervalReturn fundManagerId=[%s] type=[2] endDate=[%s]";
	/**
	 * Needs fourteen arguments: two for each of the six adjusted-return calls, one end value for
	 * the annual-yield call (whose other arguments are fixed), and the code list last.
	 */
	public static final String REPORT_COMMAND_FUND_ALLAD = "matrix2 functions=f_nav_adjustedreturn(windcode,%s,%s);f_nav_adjustedreturn(windcode,%s,%s);f_nav_adjustedreturn(windcode,%s,%s);f_nav_adjustedreturn(windcode,%s,%s);f_nav_adjustedreturn(windcode,%s,%s);f_nav_adjustedreturn(windcode,%s,%s);fund_annualyeild(windcode,19800101,%s,1);f_info_substartdate(windcode);f_info_setupdate(windcode) windcode=[%s]";
	/** 基金基本信息 **/
	public static final String REPORT_COMMAND_FUND_FUNDBASICINFO = "report name=FactSheet2.Fund.FundBasicInformation windCode=[%s] date=[%s]";
	/** 基金持仓信息（基金持仓->股票）**/
	public static final String REPORT_COMMAND_FUND_FUNDPOSITIONINFO = "report name=Misc.QuotationImprove.FundPositionInfo windCode=[%s]";
	
	public abstract IntegerToken getADInfo(String windCode, BaseRequestListListener<BrokageInfo> listener);

	public abstract IntegerToken getBrokageAllADInfo(List<String> windCodes, BaseRequestListListener<BrokageInfo> listener);

	public abstract IntegerToken getBrokageInfo(String windCode,
			BaseRequestListListener<BrokageInfo> listener);

	public abstract IntegerToken getBrokageManager(String windCode, BaseRequestListListener<BrokageManagerInfo> listener);

	/**
	 * Keyed by a manager id, not a fund code. The implementation adds an end date of its own.
	 */
	public abstract IntegerToken getBrokageManagerInvest(String fundManagerId, BaseRequestListListener<BrokageManagerInfo> listener);

	public abstract IntegerToken getHoldSecurityInfo(String windCode, BaseRequestListListener<HoldSecurityInfo> listener);
}
