package baidu.net;

/** The server's reply to a BaiduRegister; the request's listener receives it. */
public class BaiduRegisterResponse {
}
