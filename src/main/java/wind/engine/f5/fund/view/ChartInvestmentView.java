/*
 * Shows investment charts for one fund: bindFund records the fund, makes sure a request manager
 * exists, then for each chart clears it and issues a request for the current day whose listener is
 * built on this view. Asset, industry and bond charts are always requested. The holder style block
 * is requested only for non-currency funds and is hidden otherwise.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import wind.deposit.R;
import wind.engine.common.view.chart.AssetConfigurationView;
import wind.engine.common.view.chart.FlipHistogramView;
import wind.engine.common.view.chart.IndustryConfigView;
import wind.engine.common.view.chart.OwnershipStyleView;
import wind.engine.f5.fund.manage.FundRequestManager;
import wind.engine.f5.fund.model.FundDataModel;
import wind.engine.f5.fund.model.FundExponentData;

/**
 * 投资相关图表
 * 资产配置，重仓股，投资风格
 *
 */
public class ChartInvestmentView extends LinearLayout {

    private String windCode = "";
    private FundDataModel fundInfo;
    private FundRequestManager fundManager;

    public ChartInvestmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fund_investment_view, this);
    }

    /**
     * fundInfo must not be null, since its code is read first; a null fundManager is replaced with
     * a new manager built from that code.
     */
    public final void bindFund(FundDataModel fundInfo, FundRequestManager fundManager) {
        this.windCode = fundInfo.windCode;
        this.fundInfo = fundInfo;
        this.fundManager = fundManager;

        if (fundManager == null) {
            this.fundManager = new FundRequestManager(windCode);
        }

        // 报告期时间
        long now = System.currentTimeMillis();
        SimpleDateFormat format = null;
        String dateStr = null;
        format = new SimpleDateFormat("yyyyMMdd");
        // The report date is today as yyyyMMdd in the default time zone, shared by all four
        // requests.
        dateStr = format.format(new Date(now));

        // 资产配置
        AssetConfigurationView assetView = (AssetConfigurationView) findViewById(R.id.assetAllocation);
        assetView.setData(null);
        this.fundManager.requestAssetAllocation(dateStr, "", new AssetAllocationListener(this));

        // 行业配置
        IndustryConfigView industryView = (IndustryConfigView) findViewById(R.id.industryConfig);
        industryView.populate(null);
        this.fundManager.requestIndustryConfig(dateStr, 10, 1, "2=desc", "", new IndustryConfigListener(this));

        // 债券配置
        FlipHistogramView bondConfigLayout = (FlipHistogramView) findViewById(R.id.bondConfigView);
        bondConfigLayout.setPairData(null, 0);
        this.fundManager.requestBondConfig(dateStr, 0, "2=asc", "", new BondConfigListener(this));

        //投资风格
        OwnershipStyleView holderStyleView =  (OwnershipStyleView) findViewById(R.id.ownershipStyleView);
        LinearLayout holderStyleLayout = (LinearLayout) findViewById(R.id.holder_style_layout);
        View holderStyleDivider = findViewById(R.id.holder_style_divider);
        // A plain FundDataModel that is not FundExponentData takes the visible branch. Visibility
        // is set in both branches because the same view can be rebound to a fund of the other
        // kind.
        if(this.fundInfo instanceof FundExponentData && ((FundExponentData) this.fundInfo).isCurrencyFund()){
            holderStyleView.setVisibility(View.GONE);
            holderStyleLayout.setVisibility(View.GONE);
            holderStyleDivider.setVisibility(View.GONE);
        }else{
            holderStyleView.setData(null);
            holderStyleView.setVisibility(View.VISIBLE);
            holderStyleLayout.setVisibility(View.VISIBLE);
            holderStyleDivider.setVisibility(View.VISIBLE);
            // This request is issued only in this branch, so currency funds never ask for holder
            // style.
            this.fundManager.requestHolderStyle(dateStr, "", new OwnershipListener(this));
        }
    }
}
