package baidu.net;

/** The device registration sent to the app server after a successful Baidu push bind. */
public class BaiduRegister {
    public int appId;
    public int edition;
    public int crmUserId;
    public String version;
    public int Platform;
    public String oSVersion;
    public String loginName;
    public int switch2;
    public String iMEI;
    public String deviceToken;
    public String field;
    public String bDUserId;
    public String bDChannelId;
}
