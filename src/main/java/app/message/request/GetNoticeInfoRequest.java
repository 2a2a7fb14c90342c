/*
 * Builds the request for a single notice. As a MessageBo inner builder, it is created through
 * messageBo.super() and sends messageId as its only parameter.
 */
package app.message.request;

import java.util.Map;

import wind.deposit.bussiness.message.bo.MessageBo;

public class GetNoticeInfoRequest extends MessageBo.ChannelBuilder {

    public final String messageId;

    public GetNoticeInfoRequest(MessageBo messageBo, String messageId) {
        messageBo.super();
        this.messageId = messageId;
    }

    @Override
    public String builderCmdCode() {
        return "CMD_GET_WIND_NOTICE_INFO";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
        parameters.put("messageId", messageId);
    }

}
