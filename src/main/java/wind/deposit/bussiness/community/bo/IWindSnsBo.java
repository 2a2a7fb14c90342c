/*
 * Declares the community requests. Each method starts a request, returns nothing, and hands its
 * outcome to the ISnsListener passed in. That listener is typed with the response model the call
 * yields, so results arrive through callbacks rather than return values. Post and comment ids are
 * ints, while message paging and the new-message check take String ids and times. reqSnsSendPost
 * carries its images as UpLoaderImage records alongside the content and title.
 */
package wind.deposit.bussiness.community.bo;

import java.util.List;

import wind.deposit.bussiness.community.bo.handler.ISnsListener;
import wind.deposit.bussiness.community.bo.model.MessageResp;
import wind.deposit.bussiness.community.bo.model.SendPostResp;
import wind.deposit.bussiness.community.bo.model.ServerTimeResp;
import wind.deposit.bussiness.community.bo.model.UserResp;
import wind.deposit.bussiness.community.model.CommentList;
import wind.deposit.bussiness.community.model.PostListEntity;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.bussiness.community.model.ReplySuccessEntity;
import wind.deposit.bussiness.community.model.UpLoaderImage;

/**
 * reqSnsPostList and reqSnsPostListMore take only a listener, so no page or cursor passes through
 * this interface for them. Report and delete both take an (id, type) pair and report a plain
 * String result.
 */
public interface IWindSnsBo {
    
    
    /**同步服务器时间**/
    public void reqSyncServerTime(ISnsListener<ServerTimeResp> mISnsListener);
    
    /**查询发帖目录**/
    public void reqSnsPostList(ISnsListener<PostListEntity> mISnsListener);
    
    /**查询发帖更多目录**/
    public void reqSnsPostListMore(ISnsListener<PostListEntity> mISnsListener);
    /**发帖**/
    public void reqSnsSendPost(String mFixContent,String title, List<UpLoaderImage> mDynamicSubString,ISnsListener<SendPostResp> mISnsListener);
    
    /**举报**/
    public void reqSnsReport(int id, int type, ISnsListener<String> mISnsListener);
    
    /**删除**/
    public void reqSnsDelete(int id, int type, ISnsListener<String> mISnsListener);
    
    /**详情帖子查询**/
    public void reqSnsPostDetail(int id ,ISnsListener<QuestNewsResp> mISnsListener);
    /**获取评论列表信息**/
    public void reqSnsComment(int id,int page, ISnsListener<CommentList> mISnsListener);
    
    /**点赞或踩的请求**/
    public void reqSnsPraise(ISnsListener<String> mISnsListener);
    
   /**回复操作**/
    public void reqSnsReply(int themeId, String content, int toUserId, ISnsListener<ReplySuccessEntity> mISnsListener);
    
    /**个人首页信息查询**/
    public void reqSnsPersonalHome(int userId, ISnsListener<PostListEntity> mISnsListener);
    /**用户头像、昵称查询**/
    public void reqUserPortraitNickName(ISnsListener<UserResp> mISnsListener);
    /**查询新消息数量**/
    public void reqNewMessageCount(String lastQueryTime, ISnsListener<MessageResp> mISnsListener);
    /**查询消息列表**/
    public void reqMessageList(String maxMsgId, String minMsgId,int pageSize, int type,  ISnsListener<MessageResp> mISnsListener);
}
