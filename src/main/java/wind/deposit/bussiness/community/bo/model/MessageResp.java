/*
 * Wraps the list of community messages returned by message queries.
 */
package wind.deposit.bussiness.community.bo.model;

import java.util.List;

import wind.deposit.bussiness.community.model.SNSMessage;

public class MessageResp {
    public List<SNSMessage> result;
}
