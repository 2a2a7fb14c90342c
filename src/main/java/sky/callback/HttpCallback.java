package sky.callback;

import sky.http.model.HttpResponse;

/** Receives the reply of a WMS request sent over HTTP (BaseBo.DefaultHttpCallbackHandler). */
public interface HttpCallback {
    void OnHttpCallback(HttpResponse response);
}
