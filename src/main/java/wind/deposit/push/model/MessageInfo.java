/*
 * A push message stored as a row of t_message through ORMLite; most of its fields also carry an
 * XmlField label. Fields without a label (version, isDeleted, isPush, isReaded, registration,
 * extra) are only stored. Times and client versions are plain strings, and nothing here parses or
 * compares them.
 */
package wind.deposit.push.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.io.Serializable;

import wind.deposit.xmlbo.xml.XmlField;

@DatabaseTable(tableName = "t_message")
public class MessageInfo extends BaseOrmModel implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 33689626719287135L;
	
	public static final int VERSION_OLD = 0;
	
	public static final int VERSION_NEW = 1;

	/**
	 * New objects start at VERSION_NEW (1), and VERSION_OLD (0) is the only other defined value.
	 */
	@DatabaseField
	public int version = VERSION_NEW;

	@XmlField(lable = "BannerID")
    @DatabaseField
    public String bannerID;
	
	@DatabaseField
	@XmlField(lable = "BannerUrl")
    public String bannerUrl;

	@DatabaseField
	@XmlField(lable = "Content")
    public String content;

	@DatabaseField
	@XmlField(lable = "ExpireClientVersion")
    public String expireClientVersion;

	@DatabaseField
	@XmlField(lable = "ExpireTime")
    public String expireTime;

	@DatabaseField
	public boolean isDeleted;

	@DatabaseField
	@XmlField(lable = "IconID")
    public String iconId;

	@DatabaseField
	@XmlField(lable = "IconUrl")
    public String iconUrl;

	@DatabaseField
	@XmlField(lable = "MessageID")
    public long messageId;

	@DatabaseField
	@XmlField(lable = "NeedClientVersion")
    public String needClientVersion;

	@DatabaseField
	@XmlField(lable = "NeedSessionID")
    public String needSessionID;

	@DatabaseField
	@XmlField(lable = "ShortContent")
    public String shortContent;

	@DatabaseField
	@XmlField(lable = "Time")
    public String time;

	@DatabaseField
	@XmlField(lable = "Title")
    public String title;

	@DatabaseField
	@XmlField(lable = "ValidClientVersion")
    public String validClientVersion;

	@DatabaseField
	@XmlField(lable = "ValidTime")
    public String validTime;
	
	@DatabaseField
	@XmlField(lable = "NeedShare")
    public boolean isNeedShare;
	
	@DatabaseField
	public boolean isPush;
	
	@DatabaseField
	@XmlField(lable = "MessageState")
    public String messageState;
	
	@DatabaseField
	@XmlField(lable = "MessageType")
    public int messageType;
	
	@DatabaseField
	@XmlField(lable = "MessageUrl")
    public String messageUrl;
	
	@DatabaseField
    public boolean isReaded;
	
    @DatabaseField
    public String registration;
	
	@DatabaseField
	public String extra;
}
