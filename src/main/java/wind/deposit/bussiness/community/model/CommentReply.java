/*
 * Holds one comment or reply as parsed from JSON. replyType uses REPLY_TYPE_POST or
 * REPLY_TYPE_REPLY to say whether it answers the post or another comment.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentReply {

    public static final int REPLY_TYPE_POST = 1;// 帖子回复
    
    public static final int REPLY_TYPE_REPLY = 2;//评论
    
    
    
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

     /**
      * The same type nested, holding the comment this one answers. It may be absent for replies
      * made directly to the post.
      */
     @JSONField
    public CommentReply replyVo;
}
