/*
 * A serializable result of a push-token call whose defaults are success true, result code "0", an
 * empty message and server time 0 until they are overwritten. messageBody starts null and, once
 * set, holds the IM user id.
 */
package wind.deposit.push.item;

import base.data.IData;

import java.io.Serializable;

public class PushTokenResultItem implements IData, Serializable {

	/**
	 * 协议请求成功/失败
	 */
    public boolean  success          =   true;

    /**
     * 协议请求业务结果码
     */
    public String   resultCode       =   "0";

    /**
     * 协议请求业务结果描述
     */
    public String   message          =   "";

    /**
     * 服务端时间
     */
    public long   returnTime        =   0L;


    public class MessageBody implements IData, Serializable {

		/**
         *  IM用户ID
         */
        public int imUserId             = 0;
    }

    public MessageBody	messageBody;

}
