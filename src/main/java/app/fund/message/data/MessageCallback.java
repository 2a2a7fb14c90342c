package app.fund.message.data;

import app.callback3.ResultCallback;

/** Result of loading the stored messages: the list on success. */
public interface MessageCallback extends ResultCallback<Object> {
}
