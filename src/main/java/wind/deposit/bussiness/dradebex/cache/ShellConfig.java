/*
 * Feature switches for the web shell: hook, resource cache, URL whitelist and HTTPS header flags
 * start true, while web view cache, URL preloading and web view reuse start false.
 */
package wind.deposit.bussiness.dradebex.cache;

import base.data.IData;

public class ShellConfig implements IData {
    public boolean isEnableH5hook = true;
    public boolean isEnableH5ResCache = true;
    public boolean isEnableH5UrlWhitelist = true;
    public boolean isEnableNativeHttpsAddHeaders = true;
    public boolean isEnableWebViewCache = false;
    public boolean isEnablePreLoadUrl = false;
    public boolean isRepeatUseWebView = false;
}
