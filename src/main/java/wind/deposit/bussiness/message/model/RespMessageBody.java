/*
 * Response body wrapping the list of notices returned for the message center.
 */
package wind.deposit.bussiness.message.model;

import java.util.ArrayList;

public class RespMessageBody {
    public ArrayList<MessageEntity> noticeInfoList;
}
