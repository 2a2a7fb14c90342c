/*
 * Response holding how many notices the current user has.
 */
package wind.deposit.bussiness.message.model;

/**
 * 消息中心-当前用户消息数量信息
 */
public class RespNoticeCount {
    public int noticeInfoListCount;
}
