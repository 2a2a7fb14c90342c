package shell.protocol;

/**
 * 壳-H5通信协议格式字段说明
 *
 */
public interface IShellProtocol {

    /**
     * 回调的Js处理函数名称
     */
    String CALLBACK = "callback";

    /**
     * 操作事件
     */
    String OPERATE = "operate";

    /**
     * Array参数
     */
    String PARAM = "param";

    /**
     * 回调消息响应数据
     */
    String MSG = "msg";

    /**
     * 开放接口输入参数
     */
    String INPUT_PARAM = "inputparam";

    /**
     * js请求唯一标识
     */
    String REQ_ID = "reqId";

    /**
     * 是否是粘成一个字符串的数组
     */
    String ISBUFFER = "isBuffer";

    /**
     * 动作参数
     */
    String ACTION_PARAMS = "actionparams";

    /**
     * 动作行为id
     */
    String ACTION_ID = "actionid";

    /**
     * 埋点行为logevent
     */
    String ACTION = "action";

    /**
     * Key键
     */
    String KEYS = "keys";

    /**
     * 协议格式data
     */
    String DATA = "data";

    /**
     * 指令代码
     */
    String CMD_CODE = "cmdcode";

    /**
     * 协议格式scheme
     */
    String SCHEME = "scheme";

    /**
     * scheme协议 id
     */
    String JUMP_ID = "id";

    /**
     * scheme协议functionid
     */
    String JUMP_FUNCTION_ID = "functionid";
}
