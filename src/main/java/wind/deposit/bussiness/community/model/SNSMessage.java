/*
 * Holds one community message exactly as received. Every field, ids and times included, is a
 * String, and there are no JSON annotations.
 */
package wind.deposit.bussiness.community.model;

public class SNSMessage {

    public String id; 
    
    public String readStatus; 
    public String status;
    public String boardId; 
    public String insertTime; 
    public String updateTime; 
    public String themeId; 
    public String messageType; 
    public String sourceId; 
    public String sendUserId;
    public String sendUserName; 
    public String sendUserProtrait; 
    public String receiveUserId; 
    public String messageInfo; 
    public String messageTime; 
}
