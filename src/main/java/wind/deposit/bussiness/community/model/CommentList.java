/*
 * Wraps the list of comment replies for a post.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CommentList {
    @JSONField
    public ArrayList<CommentReply> result;
}
