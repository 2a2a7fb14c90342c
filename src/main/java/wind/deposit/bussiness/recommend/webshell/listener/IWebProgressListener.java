/*
 * Callback that reports loading progress as a single int value.
 */
package wind.deposit.bussiness.recommend.webshell.listener;

/**
 * 动画loading进度信息回调
 */
public interface IWebProgressListener {
    void onProgressUpdate(int progress);
}
