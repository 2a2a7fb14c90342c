/*
 * Share details read from JSON by fastjson. The JSONField names map the keys sharetitle,
 * sharecontent and shareurl onto title, description and url; every other field uses its own name
 * as the key.
 */
package wind.deposit.bussiness.recommend.webshell.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class ComShareInfo {
    @JSONField(name = "sharetitle")
    public String title;
    public String desc;
    @JSONField(name = "sharecontent")
    public String description;
    public String value;
    @JSONField(name = "shareurl")
    public String url;
    public String imgurl;
    public long endtime;
    public long starttime;

    /**
     * True when any of title, description or url is null or empty; desc, value, imgurl and the
     * start and end times are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || TextUtils.isEmpty(url);
    }
}
