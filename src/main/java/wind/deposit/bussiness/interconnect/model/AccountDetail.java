/*
 * Investigative account details: seven string answers (assets, debts, years of study, work and
 * trading, investment period and acceptable loss) and four int flags. deepCopy and equals cover
 * all eleven fields, and RespAccountDetail relies on both for its own copy and comparison.
 */
package wind.deposit.bussiness.interconnect.model;

public class AccountDetail {

    public String assetAmount;// 资产总额
    public String debtAmount;// 债务总额
    public String investStudyYear;// 投资相关学习时长(年)
    public String investWorkYear;// 投资相关工作时长(年)
    public String investExperYear;// 投资交易经验时长(年)
    public String investTime;// 投资周期
    public String loseRate;// 可接受的最大损失
    public int goodFaithFlag = 1;// 诚信承诺(暂默认都选择)
    /**
     * These three flags start at 0, unlike goodFaithFlag, so a new detail has them unset until a
     * caller assigns them.
     */
    public int riskAnnouncementFlag; // 风险自行承担
    public int buyRiskConfirmFlag; // 购买风险确认
    public int productRiskConfirmFlag; // 产品投资风险确认


    /**
     * Reads from src rather than this, so any instance can copy another; null src gives null,
     * strings are shared by reference and ints are copied.
     */
    public AccountDetail deepCopy(AccountDetail src)
    {
        if (src == null) {
            return null;
        }
        else {
            AccountDetail detail = new AccountDetail();
            detail.assetAmount = src.assetAmount;
            detail.debtAmount = src.debtAmount;
            detail.investStudyYear = src.investStudyYear;
            detail.investWorkYear = src.investWorkYear;
            detail.investExperYear = src.investExperYear;
            detail.investTime = src.investTime;
            detail.loseRate = src.loseRate;
            detail.goodFaithFlag = src.goodFaithFlag;
            detail.riskAnnouncementFlag = src.riskAnnouncementFlag;
            detail.buyRiskConfirmFlag = src.buyRiskConfirmFlag;
            detail.productRiskConfirmFlag = src.productRiskConfirmFlag;
            return detail;
        }
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof AccountDetail)) {
            return false;
        }
        AccountDetail c = (AccountDetail) o;
        // Strings compare with equals and flags with ==, so a single difference, e.g.
        // buyRiskConfirmFlag 0 against 1, makes the result false.
        if (this.assetAmount.equals(c.assetAmount) &&
            this.debtAmount.equals(c.debtAmount) &&
            this.investStudyYear.equals(c.investStudyYear) &&
            this.investWorkYear.equals(c.investWorkYear) &&
            this.investExperYear.equals(c.investExperYear) &&
            this.investTime.equals(c.investTime) &&
            this.loseRate.equals(c.loseRate) &&
            this.goodFaithFlag == c.goodFaithFlag &&
            this.riskAnnouncementFlag == c.riskAnnouncementFlag &&
            this.buyRiskConfirmFlag == c.buyRiskConfirmFlag &&
            this.productRiskConfirmFlag == c.productRiskConfirmFlag) {
            return true;
        }
        return false;
    }

}
