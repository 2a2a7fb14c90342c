// Stand-in for the OPPO (HeyTap) push SDK's pass-through message (the SDK is not on a public
// registry): the fields the app reads or logs.
package com.heytap.msp.push.mode;

public class DataMessage {
    private int messageType;
    private String globalId;
    private String taskID;
    private String content;
    private String statisticsExtra;
    private String dataExtra;

    public DataMessage() {
    }

    public DataMessage(int messageType, String globalId, String taskID, String content, String statisticsExtra,
            String dataExtra) {
        this.messageType = messageType;
        this.globalId = globalId;
        this.taskID = taskID;
        this.content = content;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getContent() {
        return content;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
