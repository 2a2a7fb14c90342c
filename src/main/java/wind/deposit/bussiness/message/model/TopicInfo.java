/*
 * Describes a topic attached to a notice: code, name, short and full descriptions, link, publish
 * time and risk text.
 */
package wind.deposit.bussiness.message.model;

/**
 * 话题信息
 */
public class TopicInfo {
    public String topicCode;
    public String topicName;
    //简介
    public String shortDesc;
    public String description;
    public String url;
    //发布时间
    public long publishTime;

    public String riskInfo;
}
