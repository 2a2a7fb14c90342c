package wind.deposit.bussiness.interconnect.login.net.model;

import java.io.Serializable;

/**
 * 用户通用设置返回实体 (one setting of the user: its type and its status, e.g. smart text type 5)
 */
public class UserSettings implements Serializable {

    private int settingType;

    private int settingStatus;

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public int getSettingStatus() {
        return settingStatus;
    }

    public void setSettingStatus(int settingStatus) {
        this.settingStatus = settingStatus;
    }
}
