/*
 * Adapts a RequestCallback to a UserActionCallback: each received SkyMessage calls onResult with
 * null and ignores the message content. The nested types describe a serializable user action
 * record holding a time, an action, a terminal type and named parameter pairs.
 */
package com.selmetix.eagle.useraction;

import base.data.IData;

import com.selmetix.sky.api.data.SkyMessage;

import app.core.sky.callback.RequestCallback;
import app.core.sky.callback.UserActionCallback;

import java.io.Serializable;

public class SkyUserAction implements RequestCallback {

    public UserActionCallback callback;

    public SkyUserAction(UserActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        // callback is a public field that may be null or be reassigned after construction, so it
        // is checked on every message.
        if (callback != null) {
            callback.onResult(null);
        }
    }

    static public class UserActionData implements Serializable, IData {
        public long ActionTime;
        public String Action;
        public String TerminalType;
        public ParamItem[] Params;
    }

    static public class ParamItem implements Serializable {
        public String ParamName;
        public String ParamValue;

        public ParamItem(String paramName, String paramValue) {
            ParamName = paramName;
            ParamValue = paramValue;
        }
    }
}
