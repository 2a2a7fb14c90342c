/*
 * Supplies each holder with its own MessageBo built with a null argument.
 */
package app.message.notice;

import wind.deposit.bussiness.message.bo.MessageBo;

public class MessageBoHolder {
    public MessageBo messageBo = new MessageBo(null);
}
