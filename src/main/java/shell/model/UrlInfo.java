/*
 * Serializable bean describing a page to open: its address, whether a new window shows a title
 * bar, and whether the page is embedded.
 */
package shell.model;

import java.io.Serializable;

public class UrlInfo implements Serializable {

    public static final long serialVersionUID = -8786503664927528855L;
    // 页面地址
    public String url;
    // 新窗口打开该页面时，该页面是否有标题条
    public boolean hastitlebar;
    // 是否嵌入页面
    public boolean isembed;

    /**
     * The title bar defaults to shown, while isembed keeps the Java default of false.
     */
    public UrlInfo(){
    	hastitlebar = true;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHastitlebar() {
        return hastitlebar;
    }

    public boolean isIsembed() {
        return isembed;
    }

    public void setHastitlebar(boolean hastitlebar) {
        this.hastitlebar = hastitlebar;
    }

    public void setIsembed(boolean isembed) {
        this.isembed = isembed;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
