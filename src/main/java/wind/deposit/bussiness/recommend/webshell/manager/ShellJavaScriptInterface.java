/*
 * Bridge object exposed to page JavaScript. A non-empty string passed to shell_Req is wrapped in a
 * ShellData, and its type plus the object are forwarded first to the listener and then to the
 * delegate, each only when set. Both are plain setters, so they may be wired in either order
 * before calls arrive.
 */
package wind.deposit.bussiness.recommend.webshell.manager;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import util.Logger;

import wind.deposit.bussiness.recommend.webshell.delegate.ShellDelegate;
import wind.deposit.bussiness.recommend.webshell.listener.IShellEventListenr;
import wind.deposit.bussiness.recommend.webshell.model.ShellData;

/**
 * h5注入代码
 */
public class ShellJavaScriptInterface {

    private ShellDelegate delegate;
    private IShellEventListenr listener;

    public void setShellEventListener(IShellEventListenr listener){
        this.listener = listener;
    }

    public void setShellDelegate(ShellDelegate delegate){
        this.delegate = delegate;
    }


    @JavascriptInterface
    public void shell_Req(String data) {

        Logger.getInstance().debug("Shell_Req:>>",data);

        // Null or empty strings are dropped before any ShellData is built.
        if (!TextUtils.isEmpty(data)) {
            ShellData shellData = new ShellData(data);
            if (listener != null) {
                listener.onShellItemClick(shellData.type, shellData);
            }
            if(delegate != null){
                delegate.onShellItemClick(shellData.type, shellData);
            }
        }
    }

    @JavascriptInterface
    public void html_back(){
    }

    @JavascriptInterface
    public void html_exit(){
    }


}
