package wind.engine.f5.finance.manage;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.finance.product.ComparisonRate;
import wind.engine.f5.fund.bo.F5BaseXmlBo;
import wind.engine.f5.fund.bo.IF5BaseXmlBo;

/**
 * The rates the bank product pages compare a product's income with. The code names no
 * report for them; the name below is the one the stand-in server knows.
 */
public class FinanceRequestHub {
    public static final String REPORT_COMMAND_COMPARE_RATES = "report name=Misc.FinancingMaster.DepositRates";

    private static final FinanceRequestHub INSTANCE = new FinanceRequestHub();

    public static FinanceRequestHub getInstance() {
        return INSTANCE;
    }

    public IntegerToken requestCompareRates(BaseRequestListListener<ComparisonRate> callback) {
        IF5BaseXmlBo bo = InterfaceFactory.getInterface(IF5BaseXmlBo.class, F5BaseXmlBo.class, null);
        return bo.sendRequest(REPORT_COMMAND_COMPARE_RATES, callback);
    }
}
