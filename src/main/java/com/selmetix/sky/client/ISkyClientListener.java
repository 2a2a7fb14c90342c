package com.selmetix.sky.client;

import com.selmetix.sky.api.data.SkyMessage;

public interface ISkyClientListener {

    /**
     * 收到解包后的数据
     * @param msg 解包后的数据
     */
    void OnSkyMessage(SkyMessage msg);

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
