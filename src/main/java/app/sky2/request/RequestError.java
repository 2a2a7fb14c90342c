package app.sky2.request;

/** A failed Sky request: the client's error code (-1 not connected, -100011 refused, ...). */
public class RequestError {
    public final int code;

    public RequestError(int code) {
        this.code = code;
    }
}
