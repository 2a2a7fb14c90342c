package shell.protocol;

/**
 * 壳协议操作类型
 */
public interface IOperate {

    /**
     * 返回
     */
    String BACK = "back";

    /**
     * 关闭WebView
     */
    String CLOSE = "close";

    /**
     * 获取一些壳Native信息
     */
    String GET_INFO = "getinfo";

    /**
     * 请求native的线上天的数据
     */
    String GET_SKY_DATA = "getskydata";

    /**
     * 请求native的登陆功能
     */
    String LOGIN = "login";

    /**
     * 全局弹窗提示消息
     */
    String MESSAGE_ALERT = "msgalert";

    /**
     * 跳原生页面
     */
    String PAGE_JUMP = "pagejump";
    
    /**
     * 壳全局弹窗
     */
    String POPVC = "popvc";

    /**
     * 跳过
     */
    String SKIP = "skip";
    
    /**
     * 上报用户行为数据
     */
    String USER_ACTION = "useraction";
}
