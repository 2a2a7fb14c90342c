package com.selmetix.sky.api.protocol.request;

import com.selmetix.sky.api.data.SkyMessage;

/** Algorithm negotiation 10/2, empty body, sent in plain before the session login. */
public class AlgorithmNegoRequest extends SkyMessage {
    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        setCommand(0xA00002);
    }
}
