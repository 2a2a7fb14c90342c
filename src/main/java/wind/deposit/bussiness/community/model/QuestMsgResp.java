/*
 * Holds a message preview as plain fields, with no JSON annotations.
 */
package wind.deposit.bussiness.community.model;

public class QuestMsgResp {

    public String headIco;
    
    public String sender;
    
    public String content;
    
    public long time;
    
    public boolean unread;
    
}
