/*
 * Builds the request that uploads the user's notification subscription switches. It holds the
 * SubscribeInfo it was given and reads that object only when parameters are built.
 */
package app.message.request;

import java.util.Map;

import wind.deposit.bussiness.message.bo.MessageBo;
import wind.deposit.bussiness.message.model.SubscribeInfo;

public class SendSubscriberInfoRequest extends MessageBo.ChannelBuilder {

    public final SubscribeInfo info;

    public SendSubscriberInfoRequest(MessageBo messageBo, SubscribeInfo info) {
        messageBo.super();
        this.info = info;
    }

    @Override
    public String builderCmdCode() {
        return "CMD_SEND_WIND_SUBSCRIBER_INFO";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
        // info must be non-null here. Each of its five switches goes in under its own field name.
        parameters.put("systemNotice", info.systemNotice);
        parameters.put("businessRemind", info.businessRemind);
        parameters.put("fundAnnouncement", info.fundAnnouncement);
        parameters.put("hotInformation", info.hotInformation);
        parameters.put("latestActivity", info.latestActivity);
    }

}
