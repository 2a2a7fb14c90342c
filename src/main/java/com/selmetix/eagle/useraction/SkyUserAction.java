/*
 * Adapts Sky request callbacks to a RequestListener. A received message reports a null result,
 * error code -9999 becomes a timeout carrying the serial number, and any other code becomes a
 * RequestError. Nothing is reported while no listener is set. Serializable payload types describe
 * one user action and its named string parameters.
 */
package com.selmetix.eagle.useraction;

import base.data.IData;

import com.selmetix.sky.api.data.SkyMessage;

import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;
import app.sky2.callback.RequestListener;
import app.sky2.request.RequestError;

import java.io.Serializable;

public class SkyUserAction implements RequestCallback, ErrorCallback {

    public RequestListener callback;

    public SkyUserAction(RequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        if (callback != null) {
            // The message's content is dropped, so the listener learns only that a reply arrived.
            callback.onResult(null);
        }
    }

    /** A timeout (-9999) or another failure of the request goes to the callback. */
    @Override
    public void onSkyError(int errorCode, int serialNum) {
        if (callback == null) {
            return;
        }
        if (errorCode == -9999) {
            callback.onTimeout(0, serialNum);
        } else {
            callback.onError(new RequestError(errorCode));
        }
    }

    static public class UserActionData implements Serializable, IData {
        public long ActionTime;
        public String Action;
        public String TerminalType;
        /**
         * Each entry pairs a parameter name with its string value.
         */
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
