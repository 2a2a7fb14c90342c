/*
 * Data object for a remote request: processor name, request id, string parameters and a short
 * serial number. Lombok generates the accessors and the no-arg constructor. Every constructor
 * chains to this(), so each new instance takes the next serial from the ConnectionFactory
 * singleton.
 */
package com.selmetix.process.data;

import base.data.IData;

import sky.client.protocol.ConnectionFactory;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 交互的远程数据请求
 */
@Getter
@Setter
@NoArgsConstructor
public class RemoteRequest implements IData {
    /**
     * 处理这一次请求的processor的名称
     */
    private String processorName = "";

    /**
     * 请求的唯一标识
     */
    private String requestId;

    /**
     * 方法的参数
     */
    private String[] requestParams;

    /**
     * 流水号
     */
    private short serialNum = ConnectionFactory.getInstance().nextShortSerial();
    public RemoteRequest(String requestId) {
        this();
        this.requestId = requestId;
    }

    public RemoteRequest(String requestId, String... requestParams) {
        this();
        this.requestId = requestId;
        this.requestParams = requestParams;
    }

    public RemoteRequest(String requestId, List<String> requestParams) {
        this();
        this.requestId = requestId;
        // Copies the list into a new array; a null list throws NullPointerException.
        this.requestParams = requestParams.toArray(new String[]{});
    }
}
