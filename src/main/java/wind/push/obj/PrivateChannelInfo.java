/*
 * Value object for one vendor push channel: a type code, the creation time in milliseconds, and
 * token or user/channel ids. The Huawei service builds it with type 5 and the Xiaomi receiver with
 * type 6, each setting only the token before saving it through AppHelper.
 */
package wind.push.obj;

import android.text.TextUtils;

import base.data.IData;

/**
 * 第三方平台push信息
 */

public class PrivateChannelInfo implements IData{

	private int channelType;
	/**
	 * Set once in the constructor and never changed, so it records when the channel info was
	 * built.
	 */
	private long mills;
	private String tokenId;
	private String bDUserId;
	private String bDChannelId;



	public PrivateChannelInfo(int type){
		channelType = type;
		mills = System.currentTimeMillis();
	}

	private String  getStrVal(String str){
		return  TextUtils.isEmpty(str) ? "" : str;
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
		// Fields that were never set print as "null", since string concatenation writes a null
		// reference that way.
		return "PrivateChannelInfo{" +
				"channelType=" + channelType +
				", tokenId='" + tokenId + '\'' +
				", bDUserId='" + bDUserId + '\'' +
				", bDChannelId='" + bDChannelId + '\'' +
				", mills=" + mills +
				'}';
	}
}
