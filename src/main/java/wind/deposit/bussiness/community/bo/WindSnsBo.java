package wind.deposit.bussiness.community.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.bussiness.community.bo.base.BaseSnsBo;
import wind.deposit.bussiness.community.bo.base.SnsResult;
import wind.deposit.bussiness.community.bo.handler.ISnsListener;
import wind.deposit.bussiness.community.bo.handler.SnsInputParamsBuilder;
import wind.deposit.bussiness.community.bo.handler.SnsResultObjectHandler;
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
 * Each request sends an empty body and differs only by command code. The result's jsonStr is
 * parsed into the given response class. The code names the codes of the server time and the
 * user portrait only; the others follow their numbering: 1001 user, 1002 posts, 1003 messages.
 */
public class WindSnsBo extends BaseSnsBo implements IWindSnsBo {
    /** The last page of posts that came back; reqSnsPostListMore asks for the one after it. */
    private int postListPage = 1;

    public WindSnsBo() {
    }

    /** Sends the body under the command code; the result's jsonStr is parsed into clazz. */
    private <T> void send(final String cmdCode, final Map<String, Object> body, ISnsListener<T> listener, Class<T> clazz) {
        this.execute(new SnsInputParamsBuilder() {
            public void builderParameters(Map<String, Object> parameters) {
                parameters.putAll(body);
            }

            public String builderCmdCode() {
                return cmdCode;
            }
        }, new SnsResultObjectHandler<>(listener, clazz));
    }

    private static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    public void reqSnsPostList(ISnsListener<PostListEntity> listener) {
        postListPage = 1;
        send("1002001", body("page", 1), listener, PostListEntity.class);
    }

    /** The page counter moves on only when the page comes back, so a failed page is asked for again. */
    public void reqSnsPostListMore(final ISnsListener<PostListEntity> listener) {
        final int page = postListPage + 1;
        send("1002001", body("page", page), new ISnsListener<PostListEntity>() {
            public void onResult(String code, String message, int nextStep, SnsResult<PostListEntity> result) {
                if (result != null && result.opRt) {
                    postListPage = page;
                }
                if (listener != null) {
                    listener.onResult(code, message, nextStep, result);
                }
            }
        }, PostListEntity.class);
    }

    /** The images go as their names and local paths. */
    public void reqSnsSendPost(String content, String title, List<UpLoaderImage> images, ISnsListener<SendPostResp> listener) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (images != null) {
            for (UpLoaderImage image : images) {
                list.add(body("name", image.name, "localPath", image.localPath));
            }
        }
        send("1002003", body("content", content, "title", title, "images", list), listener, SendPostResp.class);
    }

    public void reqSnsReport(int id, int type, ISnsListener<String> listener) {
        send("1002004", body("id", id, "type", type), listener, String.class);
    }

    /** type 1 is a post, 2 a comment. */
    public void reqSnsDelete(int id, int type, ISnsListener<String> listener) {
        send("1002005", body("id", id, "type", type), listener, String.class);
    }

    public void reqSnsPostDetail(int id, ISnsListener<QuestNewsResp> listener) {
        send("1002006", body("id", id), listener, QuestNewsResp.class);
    }

    public void reqSnsComment(int id, int page, ISnsListener<CommentList> listener) {
        send("1002007", body("id", id, "page", page), listener, CommentList.class);
    }

    public void reqSnsPraise(ISnsListener<String> listener) {
        send("1002008", body(), listener, String.class);
    }

    /** toUserId 0 comments on the post themeId; otherwise it replies to that user's comment themeId. */
    public void reqSnsReply(int themeId, String content, int toUserId, ISnsListener<ReplySuccessEntity> listener) {
        send("1002009", body("themeId", themeId, "content", content, "toUserId", toUserId), listener, ReplySuccessEntity.class);
    }

    public void reqSnsPersonalHome(int userId, ISnsListener<PostListEntity> listener) {
        reqSnsPersonalHome(userId, 0, listener);
    }

    /** The user's posts older than lastPostId (0: the newest). */
    public void reqSnsPersonalHome(int userId, int lastPostId, ISnsListener<PostListEntity> listener) {
        send("1001013", body("userId", userId, "lastPostId", lastPostId), listener, PostListEntity.class);
    }

    public void reqNewMessageCount(String lastQueryTime, ISnsListener<MessageResp> listener) {
        send("1003001", body("lastQueryTime", lastQueryTime), listener, MessageResp.class);
    }

    public void reqMessageList(String maxMsgId, String minMsgId, int pageSize, int type, ISnsListener<MessageResp> listener) {
        send("1003002", body("maxMsgId", maxMsgId, "minMsgId", minMsgId, "pageSize", pageSize, "type", type),
                listener, MessageResp.class);
    }

    public void reqSyncServerTime(ISnsListener<ServerTimeResp> listener) {
        this.execute(new SnsInputParamsBuilder() {
            public void builderParameters(Map<String, Object> parameters) {
            }

            public String builderCmdCode() {
                // Command code sent as cmdCode for the server time request.
                return "0001004";
            }
        }, new SnsResultObjectHandler<>(listener, ServerTimeResp.class));
    }

    public void reqUserPortraitNickName(ISnsListener<UserResp> listener) {
        this.execute(new SnsInputParamsBuilder() {
            public void builderParameters(Map<String, Object> parameters) {
            }

            public String builderCmdCode() {
                // Command code sent as cmdCode for the user portrait and nickname request.
                return "1001012";
            }
        }, new SnsResultObjectHandler<>(listener, UserResp.class));
    }
}
