/*
 * Bean carrying share content: a description, a logo URL, a title and a target URL, plus the name
 * of the callback.
 */
package shell.model;

public class ShareInfo {

    public String Description;

    public String LogoUrl;

    public String Title;

    public String URL;
    /**
     * 回调函数名
     */
    public String callBack;

    public String getCallBack() {
        return callBack;
    }

    public String getDescription() {
        return Description;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public String getTitle() {
        return Title;
    }

    public String getURL() {
        return URL;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The parameter is spelled uRL so that the plain assignment reaches the URL field without
     * needing this.
     */
    public void setURL(String uRL) {
        URL = uRL;
    }

}
