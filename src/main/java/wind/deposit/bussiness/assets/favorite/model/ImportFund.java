/*
 * Describes one product in a favorites import: its code, name, prodTp, choseTp and owning user.
 * FavImportResult collects these into its two lists. Unlike FavoriteModel, userId here is a
 * String, and the class does not implement Serializable.
 */
package wind.deposit.bussiness.assets.favorite.model;

public class ImportFund {
    public String choseTp;
    public String prodCode;
    public String prodName;
    public String prodTp;
    public String userId;

    public String getChoseTp() {
        return this.choseTp;
    }

    public String getProdCode() {
        return this.prodCode;
    }

    public String getProdName() {
        return this.prodName;
    }

    public String getProdTp() {
        return this.prodTp;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChoseTp(String str) {
        this.choseTp = str;
    }

    public void setProdCode(String str) {
        this.prodCode = str;
    }

    public void setProdName(String str) {
        this.prodName = str;
    }

    public void setProdTp(String str) {
        this.prodTp = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }
}
