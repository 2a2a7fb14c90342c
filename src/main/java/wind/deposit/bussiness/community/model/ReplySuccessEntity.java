/*
 * Holds the reply the server returns after a successful reply. It has the fields of CommentReply
 * but no nested replyVo and no type constants.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReplySuccessEntity {

    
    @JSONField
    public int badCount;
    @JSONField
    public int goodCount;
    @JSONField
    public int id;
    @JSONField
    public long insertTime;
    
    @JSONField
    public int status;
    @JSONField
    public int themeId;
    @JSONField
    public long updateTime;
    @JSONField
    public String userId;
    @JSONField
    public String userName;
    @JSONField
    public String protrait;
    @JSONField
    public String content;
    @JSONField
    public long replyTime; //回复时间
    @JSONField
    public int replyId;
    @JSONField
    public int replyType;//1 post 2 reply
}
