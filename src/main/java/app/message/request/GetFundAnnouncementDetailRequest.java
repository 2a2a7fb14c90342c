/*
 * Builds the request for one fund announcement's detail, sending announceId as its only parameter.
 * Being an inner class of MessageBo, it must be bound to a MessageBo instance through the
 * qualified super call.
 */
package app.message.request;

import java.util.Map;

import wind.deposit.bussiness.message.bo.MessageBo;

public class GetFundAnnouncementDetailRequest extends MessageBo.ChannelBuilder {

    public final String announceId;

    public GetFundAnnouncementDetailRequest(MessageBo messageBo, String announceId) {
        messageBo.super();
        this.announceId = announceId;
    }

    @Override
    public String builderCmdCode() {
        return "CMD_GET_FUND_ANNOUNCEMENT_DETAIL";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
        parameters.put("announceId", announceId);
    }

}
