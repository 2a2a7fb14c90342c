/*
 * Parsed data field of a notice: a topic plus its related products.
 */
package wind.deposit.bussiness.message.model;

import java.util.List;

/**
 * 消息体data字段
 */
public class RespMessageContent {
    public TopicInfo topicInfo;
    public List<ProductInfo> productList;
}
