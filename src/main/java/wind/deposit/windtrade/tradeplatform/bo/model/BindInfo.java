/*
 * Serializable bean holding a photo path, a display value and a type string, plus three public
 * BIND_TYPE_ string constants; setType accepts any string, and nothing here checks it against
 * those constants.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

public class BindInfo implements Serializable {
    public static String BIND_TYPE_WIND = "WIND";
    public static String BIND_TYPE_WEIXIN = "WEIXIN";
    public static String BIND_TYPE_MOBILE = "MOBILE";
    private String photoPath;
    private String showValue;
    private String type;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
