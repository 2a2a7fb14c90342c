/*
 * Holds a page of posts and the user's points. It is Serializable so it can be passed whole.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PostListEntity  implements Serializable
{

    private static final long serialVersionUID = 5025661984088071280L;
    
    @JSONField
    public List<QuestNewsResp> postList;

    //积分
    @JSONField
    public String points;
}
