// Stand-in for the OPPO (HeyTap) push SDK's message statistics record (the SDK is not on a public
// registry): one event about a message, written as JSON for the push service.
package com.heytap.msp.push.mode;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStat {
    private final int type;
    private final String appPackage;
    private final String globalId;
    private final String taskID;
    private final String eventId;
    private final String property;
    private final String statisticsExtra;
    private final String dataExtra;

    public MessageStat(int type, String appPackage, String globalId, String taskID, String eventId,
            String property, String statisticsExtra, String dataExtra) {
        this.type = type;
        this.appPackage = appPackage;
        this.globalId = globalId;
        this.taskID = taskID;
        this.eventId = eventId;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public MessageStat(String appPackage, String eventId) {
        this(0, appPackage, null, null, eventId, null, null, null);
    }

    public String toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.putOpt("appPackage", appPackage);
            json.putOpt("globalId", globalId);
            json.putOpt("taskID", taskID);
            json.putOpt("eventId", eventId);
            json.putOpt("property", property);
            json.putOpt("statisticsExtra", statisticsExtra);
            json.putOpt("dataExtra", dataExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
