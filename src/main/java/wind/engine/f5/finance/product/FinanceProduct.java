package wind.engine.f5.finance.product;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;
import wind.engine.f5.finance.manage.impl.FinanceDaoImpl;

/**
 * A bank wealth-management product as its page shows it: issuing bank, expected and top yield
 * (percent), terms, sale and income periods (yyyy-MM-dd), and the profit, investment, fee and
 * early-termination terms.
 */
public class FinanceProduct implements Serializable, CloudSerialList {
    private static final long serialVersionUID = 1L;
    public String code;
    public String name;
    public String bankId;
    public String bankName;
    public String expectedProfit;
    public String returnType;
    public String currency;
    public String region;
    public String startAmount;
    public String consignDays;
    public String sellStatus;
    public String sellStartDate;
    public String sellEndDate;
    public String incomeStartDate;
    public String incomeEndDate;
    public String breakevenRatio;
    public String topProfit;
    public String payWay;
    public String profitDescription;
    public String issuer;
    public String hookTarget;
    public String planRaiseAmount;
    public String variety;
    public String investmentDescription;
    public String chargeTerms;
    public String preStopTerms;

    /** How the principal comes back (保本, 非保本…); "--" when the product says nothing. */
    public String getReturnType() {
        return TextUtils.isEmpty(returnType) ? "--" : returnType;
    }

    /** The sale state (在售, 预售, 停售…); "--" when unknown. */
    public String getSellStatus() {
        return TextUtils.isEmpty(sellStatus) ? "--" : sellStatus;
    }

    /**
     * A row of the product lists (FinanceDaoImpl.SerialCode_List: REPORT_COMMAND_BANK_SUBFIELD's
     * columns) or of the detail report (every field above, in their order).
     */
    @Override
    public void serial(List<String> row, int index) {
        if (index == FinanceDaoImpl.SerialCode_List) {
            code = row.get(0);
            bankId = row.get(1);
            name = row.get(2);
            expectedProfit = row.get(3);
            consignDays = row.get(4);
            startAmount = row.get(5);
            returnType = row.get(6);
            sellStartDate = row.get(7);
            issuer = row.get(8);
            return;
        }
        String[] cells = row.toArray(new String[0]);
        int i = 0;
        code = cells[i++];
        name = cells[i++];
        bankId = cells[i++];
        bankName = cells[i++];
        expectedProfit = cells[i++];
        returnType = cells[i++];
        currency = cells[i++];
        region = cells[i++];
        startAmount = cells[i++];
        consignDays = cells[i++];
        sellStatus = cells[i++];
        sellStartDate = cells[i++];
        sellEndDate = cells[i++];
        incomeStartDate = cells[i++];
        incomeEndDate = cells[i++];
        breakevenRatio = cells[i++];
        topProfit = cells[i++];
        payWay = cells[i++];
        profitDescription = cells[i++];
        issuer = cells[i++];
        hookTarget = cells[i++];
        planRaiseAmount = cells[i++];
        variety = cells[i++];
        investmentDescription = cells[i++];
        chargeTerms = cells[i++];
        preStopTerms = cells[i];
    }
}
