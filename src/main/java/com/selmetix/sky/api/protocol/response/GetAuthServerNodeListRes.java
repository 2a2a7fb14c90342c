package com.selmetix.sky.api.protocol.response;

import com.alibaba.fastjson.JSON;
import com.selmetix.sky.api.data.AuthData;

import java.util.ArrayList;
import java.util.List;

import base.lib.sky.protocol.stream.PacketStream;

/**
 * Reply to GetAuthServerNodeListRequest (1005/636): int retCode (0 = ok), str the session's server
 * nodes as a JSON array of AuthData.AuthServerNodeInfo. A refused or unreadable reply leaves the
 * list empty.
 */
public class GetAuthServerNodeListRes {
    public int retCode = -1;
    public List<AuthData.AuthServerNodeInfo> authServerNodeInfoList = new ArrayList<>();

    public boolean unSerialize(byte[] data, int length) {
        try {
            PacketStream stream = new PacketStream(data, 0, length, false);
            retCode = stream.readInt();
            String nodes = stream.readString();
            if (retCode == 0 && nodes != null && !nodes.isEmpty()) {
                authServerNodeInfoList = JSON.parseArray(nodes, AuthData.AuthServerNodeInfo.class);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
