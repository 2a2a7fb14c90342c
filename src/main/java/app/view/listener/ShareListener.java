/*
 * Callback contract with one method per share target, called by ShareItemClickListener.
 */
package app.view.listener;

public interface ShareListener {
    public void shareToQQ();
    public void shareToWeChat();
    public void shareToSinaWeibo();
    public void shareToWechatMoments();
}
