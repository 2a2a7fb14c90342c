package sky.http.model;

/** A WMS request's HTTP reply as BaseBo.DefaultHttpCallbackHandler receives it. */
public class HttpResponse {
}
