/*
 * Holds a push channel's type together with three identifier strings. The type is fixed when the
 * object is built, while the token and the two ids start null and are filled through setters;
 * toString prints every missing or empty string as an empty quoted value.
 */
package push.obj;

import android.text.TextUtils;

import base.data.IData;

/**
 * 多推信息
 *      
 */
public class PrivateChannelInfo implements IData {


    /** 通道类型 **/
    public int channelType;

    /** 多推生成的标示    */
    public String tokenId;

    /** 多推生成的用户id  */
    public String bDUserId;

    /** 多推生成的通道id  */
    public String bDChannelId;


    public PrivateChannelInfo(int type){
        this.channelType = type;
    }

    /**
     * Maps null and the empty string alike to "", so toString never prints the word null for these
     * fields.
     */
    private String getStrVal(String value){
        return TextUtils.isEmpty(value) ? "" : value;
    }
    public int getChannelType() {
        return channelType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getbDChannelId() {
        return bDChannelId;
    }

    public String getbDUserId() {
        return bDUserId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setbDChannelId(String bDChannelId) {
        this.bDChannelId = bDChannelId;
    }

    public void setbDUserId(String bDUserId) {
        this.bDUserId = bDUserId;
    }

    @Override
    public String toString() {
        return "PrivateChannelInfo{" +
                "channelType=" + channelType +
                ", tokenId='" + getStrVal(tokenId) + '\'' +
                ", bDUserId='" + getStrVal(bDUserId) + '\'' +
                ", bDChannelId='" + getStrVal(bDChannelId)+ '\'' +
                '}';
    }
}
