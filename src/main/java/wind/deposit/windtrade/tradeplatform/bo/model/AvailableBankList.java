/*
 * Holds an array of BankInfo entries in a public field with a plain getter and setter.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;


public class AvailableBankList {
    public BankInfo[] getBankInfoList() {
        return bankInfoList;
    }

    public BankInfo[] bankInfoList;

    public void setBankInfoList(BankInfo[] bankInfoList) {
        this.bankInfoList = bankInfoList;
    }
}
