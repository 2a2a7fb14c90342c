/*
 * Holds one fund announcement as parsed by fastjson; the JSON key "abstract", a Java keyword, is
 * mapped onto the subject field.
 */
package wind.deposit.bussiness.message.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 基金公告信息
 */
public class FundAnnouncementInfo {
    public String content;
    public String attechmentUrl;
    public Long publishTime;
    public String fundCode;
    public int id;
    public int type;
    public String size;
    public String title;
    /**
     * 摘要
     */
    @JSONField(name = "abstract")
    public String subject;
}
