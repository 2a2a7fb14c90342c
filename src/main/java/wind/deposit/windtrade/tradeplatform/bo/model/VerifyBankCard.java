/*
 * Holds how many bank card verification attempts remain, as a public int with a getter and setter.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

public class VerifyBankCard {

    /**
     * 剩余验证次数
     */
    public int remainingNumber;
    public int getRemainingNumber(){
        return remainingNumber;
    }
    public void setRemainingNumber(int remainingNumber){
         this.remainingNumber = remainingNumber;
    }
}
