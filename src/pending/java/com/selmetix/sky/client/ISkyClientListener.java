package com.selmetix.sky.client;

public interface ISkyClientListener {

    /**
     * 收到解包后的数据
     * @param msg 解包后的数据
     */
    void OnSkyMessage(ISkyMessage msg);

    /**
     * 连接状态变化的消息
     * @param event
     */
    void OnConnectedEvent(int event);

    /**
     * 连接断开事件
     * @param reason
     */
    void OnDisconnectEvent(int reason);
}
