/*
 * Builds the request for the user's subscription settings. It sends only its command code and
 * leaves the parameter map untouched.
 */
package app.message.request;

import java.util.Map;

import wind.deposit.bussiness.message.bo.MessageBo;

public class GetSubscriberInfoRequest extends MessageBo.ChannelBuilder {

    public GetSubscriberInfoRequest(MessageBo messageBo) {
        messageBo.super();
    }

    @Override
    public String builderCmdCode() {
        return "CMD_GET_WIND_SUBSCRIBER_INFO";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
    }

}
