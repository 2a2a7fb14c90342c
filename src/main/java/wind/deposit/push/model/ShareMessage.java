/*
 * Holds one share message as a row of the ORMLite table t_share and as the target of XML binding.
 * Each field marked with XmlField carries the element name it is filled from, while Type, id and
 * filePath are stored but have no XML label. Every value is a public String except the generated
 * int key, so callers can use the fields directly or through the getter and setter pairs. Those
 * pairs read and write the same fields with no checks or conversion, and times and weight stay as
 * raw text for the reader to parse.
 */
package wind.deposit.push.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import wind.deposit.xmlbo.xml.XmlField;

/** 分享消息 Model */
@DatabaseTable(tableName = "t_share")
public class ShareMessage {

    /**
     * Stored as a column, but it has no XML label and no accessor, so it is set only by assigning
     * the public field directly.
     */
    @DatabaseField
    public String Type;

    /**
     * ORMLite assigns this key on insert; a freshly constructed object holds 0 until it has been
     * created in the table.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * Has no XML label, so XML binding never fills it; it is set only through setFilePath or
     * direct assignment.
     */
    @DatabaseField
    public String filePath;

    @DatabaseField
    @XmlField(lable = "Content")
    public String Content;

    @DatabaseField
    @XmlField(lable = "ContentID")
    public String ContentID;

    /**
     * Kept exactly as received; nothing in this class parses or checks it against ValidTime.
     */
    @DatabaseField
    @XmlField(lable = "ExpireTime")
    public String ExpireTime;

    @DatabaseField
    @XmlField(lable = "IconID")
    public String IconID;

    @DatabaseField
    @XmlField(lable = "IconUrl")
    public String IconUrl;

    @DatabaseField
    @XmlField(lable = "MessageID")
    public String MessageID;


    /** 计划书方案 */
    @DatabaseField
    @XmlField(lable = "PlanXml")
    public String PlanXml;

    @DatabaseField
    @XmlField(lable = "RecommendName")
    public String RecommendName;

    @DatabaseField
    @XmlField(lable = "ShareType")
    public String ShareType;

    @DatabaseField
    @XmlField(lable = "Title")
    public String Title;

    @DatabaseField
    @XmlField(lable = "Url")
    public String Url;

    @DatabaseField
    @XmlField(lable = "ValidTime")
    public String ValidTime;

    /**
     * Held as text, so any numeric ordering by weight needs the caller to parse it first.
     */
    @DatabaseField
    @XmlField(lable = "Weight")
    public String Weight;

    /**
     * @return the content
     */
    public String getContent() {
        return Content;
    }

    public String getContentID() {
        return ContentID;
    }

    /**
     * @return the expireTime
     */
    public String getExpireTime() {
        return ExpireTime;
    }

    /**
     * filePath is the only lower-case field, and this getter and setFilePath are its only
     * accessors.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getIconID() {
        return IconID;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    /**
     * @return the messageID
     */
    public String getMessageID() {
        return MessageID;
    }


    /**
     * 获取计划书xml数据
     *
     * @return
     */
    public String getPlanXml() {
        return PlanXml;
    }

    /**
     * @return the recommendName
     */
    public String getRecommendName() {
        return RecommendName;
    }

    /**
     * @return the shareType
     */
    public String getShareType() {
        return ShareType;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return Url;
    }

    /**
     * @return the validTime
     */
    public String getValidTime() {
        return ValidTime;
    }

    /**
     * @return the weight
     */
    public String getWeight() {
        return Weight;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        Content = content;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    /**
     * @param expireTime the expireTime to set
     */
    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIconID(String iconID) {
        IconID = iconID;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    /**
     * @param messageID the messageID to set
     */
    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    /**
     * 设置计划书Xml
     *
     * @param planXml
     */
    public void setPlanXml(String planXml) {
        PlanXml = planXml;
    }

    /**
     * @param recommendName the recommendName to set
     */
    public void setRecommendName(String recommendName) {
        RecommendName = recommendName;
    }

    /**
     * @param shareType the shareType to set
     */
    public void setShareType(String shareType) {
        ShareType = shareType;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        Title = title;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        Url = url;
    }

    /**
     * @param validTime the validTime to set
     */
    public void setValidTime(String validTime) {
        ValidTime = validTime;
    }

    /**
     * @param weight the weight to set
     */
    public void setWeight(String weight) {
        Weight = weight;
    }

    /**
     * Lists twelve of the thirteen XML-labelled fields, leaving out MessageID as well as Type, id
     * and filePath; a null field is printed as the word null by StringBuilder.append.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ShareMessage [Content=").append(Content)
                .append(", ContentID=").append(ContentID).append(", ExpireTime=")
                .append(ExpireTime).append(", IconID=").append(IconID)
                .append(", IconUrl=").append(IconUrl).append(", PlanXml=").append(PlanXml)
                .append(", RecommendName=").append(RecommendName)
                .append(", ShareType=").append(ShareType)
                .append(", Title=").append(Title).append(", Url=").append(Url)
                .append(", ValidTime=").append(ValidTime).append(", Weight=")
                .append(Weight).append("]");
        return builder.toString();
    }

}
