package lib.core.sky.listener;

import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;

/** A request's receiver that hears both its reply and its failure. */
public interface SkyMessageListener extends RequestCallback, ErrorCallback {
}
