/*
 * Subscription settings response: the five inherited switch fields plus the stored subscriber
 * record.
 */
package wind.deposit.bussiness.message.model;

/**
 * 消息订阅设置信息
 */
 public class RespSubscribeInfo extends SubscribeSetting {

    public SubscribeInfo subscriberInfo;
}
