package wind.deposit.bussiness.community.service;

import android.os.Handler;

import app.assets.callback.ResultCallback;
import app.session2.SessionManager;
import wind.deposit.bussiness.community.bo.WindSnsBo;
import wind.deposit.bussiness.community.bo.base.SnsResult;
import wind.deposit.bussiness.community.bo.handler.ISnsListener;
import wind.deposit.bussiness.community.bo.model.MessageResp;
import wind.deposit.bussiness.community.model.CommentList;
import wind.deposit.bussiness.community.model.CommentReply;
import wind.deposit.bussiness.community.model.PostListEntity;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.bussiness.community.model.ReplySuccessEntity;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/**
 * The forum's requests (post, comments, reply, delete, the user's posts, messages) over the SNS
 * BO. Each answer reaches the callback on the handler's thread: onSuccess with the data and, as
 * status, the offset or post id the request was made with; onError with the code and message.
 */
public class CommentService {
    /** Comments per page. */
    public static final int PAGE_SIZE = 20;

    private final Handler handler;
    private final WindSnsBo snsBo = new WindSnsBo();

    public CommentService(Handler handler) {
        this.handler = handler;
    }

    /** Hands a successful result's data, or the error, to the callback on the handler. */
    private <T> ISnsListener<T> deliver(final ResultCallback callback, final int status) {
        return new ISnsListener<T>() {
            @Override
            public void onResult(final String code, final String message, int nextStep, final SnsResult<T> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.opRt) {
                            callback.onSuccess(result.data, status, null);
                        } else {
                            callback.onError(code, result != null ? result.retMessage : message, status, null);
                        }
                    }
                });
            }
        };
    }

    public void loadPost(int postId, ResultCallback callback) {
        snsBo.reqSnsPostDetail(postId, this.<QuestNewsResp>deliver(callback, postId));
    }

    /** offset counts the server's comments already shown; status carries it back. */
    public void loadComments(int postId, int offset, ResultCallback callback) {
        snsBo.reqSnsComment(postId, offset / PAGE_SIZE + 1, this.<CommentList>deliver(callback, offset));
    }

    public void deletePost(int postId, ResultCallback callback) {
        snsBo.reqSnsDelete(postId, 1, this.<String>deliver(callback, postId));
    }

    /** Mode 1 comments on the post targetId; mode 2 replies to the comment targetId by replyTo's author. */
    public void reply(int targetId, String content, int replyMode, CommentReply replyTo, ResultCallback callback) {
        int toUserId = 0;
        if (replyMode == 2 && replyTo != null && replyTo.userId != null) {
            toUserId = Integer.parseInt(replyTo.userId);
        }
        snsBo.reqSnsReply(targetId, content, toUserId, this.<ReplySuccessEntity>deliver(callback, targetId));
    }

    /** The signed-in user's posts older than lastPostId (0: from the newest); status carries lastPostId. */
    public void fetchPosts(int lastPostId, ResultCallback callback) {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        snsBo.reqSnsPersonalHome(user == null ? 0 : user.getAccountID(), lastPostId,
                this.<PostListEntity>deliver(callback, lastPostId));
    }

    /** The messages between the two ids (empty: no bound); onSuccess gets the list. */
    public void loadMessages(String maxMsgId, String minMsgId, int pageSize, int type, final ResultCallback callback) {
        snsBo.reqMessageList(maxMsgId, minMsgId, pageSize, type, this.<MessageResp>deliver(new ResultCallback<MessageResp>() {
            @Override
            public void onSuccess(MessageResp resp, int status, Object tag) {
                callback.onSuccess(resp == null ? null : resp.result, status, tag);
            }

            @Override
            public void onError(String code, String msg, int status, Object tag) {
                callback.onError(code, msg, status, tag);
            }
        }, 0));
    }
}
