package com.selmetix.log.activelog;

import java.util.LinkedHashMap;

import okhttp3.Headers;

/**
 * One HTTP exchange as HttpLogInterceptor records it for HttpsLogCache: URL, method, times, code,
 * headers, bodies and the whole printed log (allMessage).
 */
public class HttpNetworkData {
    public String url;
    public String type;
    public long requestTime;
    public long responseTime;
    public int reqCode;
    public String reqBody;
    public String rspBody;
    public final StringBuffer allMessage = new StringBuffer();
    public final HeaderMap reqHeaders = new HeaderMap();
    public final HeaderMap rspHeaders = new HeaderMap();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setReqBody(String reqBody) {
        this.reqBody = reqBody;
    }

    public void setRspBody(String rspBody) {
        this.rspBody = rspBody;
    }

    @Override
    public String toString() {
        return type + " " + url + " " + reqCode + " " + (responseTime - requestTime) + "ms\n" + allMessage;
    }

    /** Header name to value, filled from OkHttp's Headers. */
    public static class HeaderMap extends LinkedHashMap<String, String> {
        public void putAll(Headers headers) {
            for (int i = 0; i < headers.size(); i++) put(headers.name(i), headers.value(i));
        }
    }
}
