/*
 * Serializable pair of an int stutas and a remarks string, set and read through plain accessors
 * with no checks.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

public class AccountCancellationStatus implements Serializable {
    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getStutas() {
        return stutas;
    }

    public void setStutas(int stutas) {
        this.stutas = stutas;
    }

    private int stutas;
}
