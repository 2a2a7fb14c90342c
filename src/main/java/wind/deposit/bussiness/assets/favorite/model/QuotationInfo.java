/*
 * Holds one market index quote: a type id, a name, the index level as a double and raiseRate as a
 * string. StockQuotationInfo carries a list of these.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;

public class QuotationInfo implements Serializable {
    public static final long serialVersionUID = 9039315018378056248L;
    /**
     * quotationIndex reads 0.0 when unset while raiseRate stays null, so a missing level and a
     * missing rate look different to callers.
     */
    public double quotationIndex;
    public String quotationName;
    public String quotationTypeID;
    public String raiseRate;

    public double getQuotationIndex() {
        return quotationIndex;
    }

    public String getQuotationName() {
        return quotationName;
    }

    public String getQuotationTypeID() {
        return quotationTypeID;
    }

    public String getRaiseRate() {
        return raiseRate;
    }

    public void setQuotationIndex(double quotationIndex) {
        this.quotationIndex = quotationIndex;
    }

    public void setQuotationName(String quotationName) {
        this.quotationName = quotationName;
    }

    public void setQuotationTypeID(String quotationTypeID) {
        this.quotationTypeID = quotationTypeID;
    }

    public void setRaiseRate(String raiseRate) {
        this.raiseRate = raiseRate;
    }

}
