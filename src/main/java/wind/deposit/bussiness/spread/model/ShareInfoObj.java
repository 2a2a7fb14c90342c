/*
 * Holds a share title, body and link, which fastjson maps to the keys Title, Content and Url.
 */
package wind.deposit.bussiness.spread.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分享信息
 */

public class ShareInfoObj {

    @JSONField(name = "Content")
    public String content;

    @JSONField(name = "Title")
    public String title;

    @JSONField(name = "Url")
    public String url;

    /**
     * Arguments come in the order title, content, url, unlike the field order.
     */
    public ShareInfoObj(String title, String content, String url) {
        this.content = content;
        this.title = title;
        this.url = url;
    }

    public ShareInfoObj() {

    }
}
