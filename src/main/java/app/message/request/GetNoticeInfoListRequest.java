/*
 * Builds the request for a page of notices, sent with a messageId anchor and a direction value.
 */
package app.message.request;

import java.util.Map;

import wind.deposit.bussiness.message.bo.MessageBo;

public class GetNoticeInfoListRequest extends MessageBo.ChannelBuilder {

    public final String messageId;
    public final int direction;

    public GetNoticeInfoListRequest(MessageBo messageBo, String messageId, int direction) {
        messageBo.super();
        this.messageId = messageId;
        this.direction = direction;
    }

    @Override
    public String builderCmdCode() {
        return "CMD_GET_WIND_NOTICE_INFO_LIST";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
        parameters.put("messageId", messageId);
        // The int direction is boxed to an Integer in the map.
        parameters.put("direction", direction);
    }

}
