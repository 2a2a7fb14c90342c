/*
 * Response wrapper carrying a single notice entity.
 */
package wind.deposit.bussiness.message.model;

/**
 * 消息体信息
 */
public class RespMessageInfo {
    public MessageEntity noticeInfo;
}
