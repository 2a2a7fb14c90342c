package app.assets.callback;

/**
 * 结果回调
 * @param <T> 成功时返回的数据类型
 */
public interface ResultCallback<T> {
    /**
     * 获取成功。
     *
     * @param t
     *            返回的数据
     * @param status
     *            状态值
     * @param tag
     *            附加数据
     */
    public void onSuccess(T t, int status, Object tag);

    /**
     * 获取失败。
     *
     * @param code
     *            错误码
     * @param msg
     *            错误描述
     * @param status
     *            状态值
     * @param tag
     *            附加数据
     */
    public void onError(String code, String msg, int status, Object tag);
}
