/*
 * Common account details (certificate validity date, email and contact address) with a
 * field-by-field copy and value equality, both of which RespAccountDetail uses.
 */
package wind.deposit.bussiness.interconnect.model;

public class AccountCommInfo {
    public String certificateValidDate;// 证件有效期
    public String emeil;// 邮箱
    public String contactAddr;// 联系地址

    /**
     * Copies from src rather than from this, so any instance can copy another; null src gives
     * null, and the copy holds the same String references.
     */
    public AccountCommInfo deepCopy(AccountCommInfo src)
    {
        if (src == null) {
            return null;
        }
        else {
            AccountCommInfo info = new AccountCommInfo();
            info.certificateValidDate = src.certificateValidDate;
            info.emeil = src.emeil;
            info.contactAddr = src.contactAddr;
            return info;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccountCommInfo)) {
            return false;
        }
        AccountCommInfo c = (AccountCommInfo) o;
        // All three strings must match by String.equals for a true result.
        if (this.certificateValidDate.equals(c.certificateValidDate) &&
            this.emeil.equals(c.emeil) &&
            this.contactAddr.equals(c.contactAddr)) {
            return true;
        }
        return false;
    }
}
