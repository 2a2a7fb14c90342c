package app.sky2.request;

import app.sky2.ValueHolder;

/**
 * One request handed to SkyProcessor.postMessage (or a proxy session): its command as appClass and
 * commandId, the encoded body, and receive, the callback its reply goes to. skylog carries the
 * caller's log tag; mockKey names the recorded reply debug builds may answer with.
 */
public class ClientRequestData {
    public int appClass;
    public int commandId;
    public byte[] body;
    public int bodysize;
    public ValueHolder skylog;
    public Object receive;
    public String mockKey;
}
