/*
 * Records a device push token with its platform, a channel id, a language flag, two timestamps and
 * an upload flag. The four-argument constructor stamps timePoint with the current time in
 * milliseconds, respTime is only ever set through its setter, and uploaded starts false until a
 * caller marks it.
 */
package push.obj;

import base.data.IData;

/**
 * 设备Token
 *
 */
public class RegiTokenInfo implements IData {

    public short platform;
    /** 设备Token */
    public String regiID;
    /** 唯一标示 */
    public String channelID;
    /** 系统语言 */
    public boolean chineseLang;
    /** 应答或发送时间  */
    public long timePoint;
    /** 收到应答时间 */
    public long respTime;
    /** 是否已经上传到服务器, true已经上传 */
    public boolean uploaded = false;

    /**
     * Leaves every field at its default: null strings, zero platform and times, false flags.
     */
    public RegiTokenInfo(){
    }

    public RegiTokenInfo(short platform, String regiID, String channelID, boolean lang) {
        this.platform = platform;
        this.regiID = regiID;
        // A null channel id is stored as "", but setChannelID stores whatever it is given, null
        // included.
        this.channelID = channelID == null ? "" : channelID;
        this.chineseLang = lang;
        timePoint = System.currentTimeMillis();
    }

    public String getChannelID() {
        return channelID;
    }

    public short getPlatform() {
        return platform;
    }

    public String getRegiID() {
        return regiID;
    }

    public long getRespTime() {
        return respTime;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public boolean isChineseLang() {
        return chineseLang;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChineseLang(boolean chineseLang) {
        this.chineseLang = chineseLang;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public void setRegiID(String regiID) {
        this.regiID = regiID;
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
