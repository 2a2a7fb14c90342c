package wind.deposit.bussiness.community.bo.model;

/**
 * 服务器时间响应消息
 */
public class ServerTimeResp {

	/**服务器时间戳*/
	public long hostTime;
}
