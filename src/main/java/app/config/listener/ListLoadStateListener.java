package app.config.listener;

/**
 * 列表请求状态回调
 */
public interface ListLoadStateListener {

    /**
     * 准备进行请求
     */
    void onPrepare();

    /**
     * 请求中
     */
    void onLoading();

    /**
     * 发生错误
     */
    void onFailed();

    /**
     * 请求完成
     */
    void onComplete();

    /**
     * 获取到数据
     */
    void onPageLoaded(int size, boolean isMost, boolean isFirst);
}
