/*
 * Wraps the list of posts returned after sending a post.
 */
package wind.deposit.bussiness.community.bo.model;

import java.util.List;

import wind.deposit.bussiness.community.model.QuestNewsResp;

public class SendPostResp {

    public List<QuestNewsResp> result;

}
