/*
 * Issues fund data requests: each public method packs its arguments and the callback into a task
 * object of its own type and passes it to the inherited dealSkyOperation, returning the
 * IntegerToken that call yields. The class keeps no per-request state of its own. Argument order
 * differs between tasks, with the callback first for single-code requests and the code array first
 * for the multi-code ones. Only getFundBuyInfo adds a value of its own, the current day.
 */
package wind.engine.f5.fund.manage.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.fund.manage.interf.IFundDao;
import wind.engine.f5.fund.model.FeeRate;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundManagerInfo;
import wind.engine.f5.fund.model.FundRanking;
import wind.engine.f5.fund.model.FundRecommendInfo;
import wind.engine.f5.fund.model.FundReturnData;
import wind.engine.f5.fund.model.FundRiskData;
import wind.engine.f5.fund.model.FundStatusInfo;

public class FundDaoImpl extends BaseBo implements IFundDao {
   private static final int APPCLASS = 1851;
   public static final int SERIALCODE_BUYINFO = 2;
   public static final int SERIALCODE_FUNDINFO = 1;
   public static final int SERIALCODE_FUNDTYPE = 4;
   public static final int SERIALCODE_GRADE = 3;


   public FundDaoImpl(BaseHandle protocolContext) {
      super(protocolContext);
   }

   @Override
   public IntegerToken getFundType(String windCode, BaseRequestListListener<FundExponentData> callback) {
      return this.dealSkyOperation(new FundTypeTask(this, callback, windCode));
   }

   @Override
   public IntegerToken getFundGrade(String windCode, BaseRequestListListener<FundExponentData> callback) {
      return this.dealSkyOperation(new FundGradeTask(this, callback, windCode));
   }

   @Override
   public IntegerToken getFundInfo(String windCode, BaseRequestListListener<FundExponentData> callback) {
      return this.dealSkyOperation(new FundInfoTask(this, callback, windCode));
   }

   @Override
   public IntegerToken getFundBuyInfo(String windCode, BaseRequestListListener<FeeRate> callback) {
      // The clock is read once at call time, so the task carries the day the request was made,
      // formatted as yyyyMMdd in the default time zone.
      long now = System.currentTimeMillis();
      String date = "yyyyMMdd" == null?null:(new SimpleDateFormat("yyyyMMdd")).format(new Date(now));
      return this.dealSkyOperation(new FundBuyInfoTask(this, callback, windCode, date));
   }

   @Override
   public IntegerToken getFundStatusInfo(String[] windCodes, BaseRequestListListener<FundStatusInfo> callback) {
      return this.dealSkyOperation(new FundStatusTask(this, windCodes, callback));
   }

   @Override
   public IntegerToken getFundRecommendInfo(String[] windCodes, BaseRequestListListener<FundRecommendInfo> callback) {
      return this.dealSkyOperation(new FundRecommendTask(this, windCodes, callback));
   }

   /**
    * reportDate is passed through without checks or formatting, so callers must supply it in the
    * form the task expects.
    */
   @Override
   public IntegerToken getRankingConstrast(String windCode, String reportDate, BaseRequestListListener<FundRanking> callback) {
      return this.dealSkyOperation(new RankingConstrastTask(this, callback, windCode, reportDate));
   }

   @Override
   public IntegerToken getFundRiskInfo(String windCode, String reportDate, BaseRequestListListener<FundRiskData> callback) {
      return this.dealSkyOperation(new FundRiskTask(this, callback, windCode, reportDate));
   }

   @Override
   public IntegerToken getMonetaryFundRiskInfo(String windCode, String reportDate, BaseRequestListListener<FundReturnData> callback) {
      return this.dealSkyOperation(new MonetaryFundRiskTask(this, callback, windCode, reportDate));
   }

   @Override
   public IntegerToken reqManagers(String windCode, BaseRequestListListener<FundManagerInfo> callback) {
      return this.dealSkyOperation(new FundManagersTask(this, callback, windCode));
   }
}
