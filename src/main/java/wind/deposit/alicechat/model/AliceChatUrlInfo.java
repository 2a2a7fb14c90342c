/*
 * Mutable bean holding a URL with its display options: background color, function id and several
 * flags. It has no defaults or checks, so each field stays null until its setter is called.
 */
package wind.deposit.alicechat.model;

import base.data.IData;

public class AliceChatUrlInfo implements IData {
    private String backgroundcolor;
    private String functionid;
    /**
     * Boxed, so it stays null until set, and unboxing an unset value into a boolean throws
     * NullPointerException.
     */
    private Boolean hassafebottom;
    /**
     * Unlike hassafebottom, this flag and isminiprogram are held as strings, so callers compare
     * text rather than booleans.
     */
    private String isforcewhitetheme;
    private String isminiprogram;
    /**
     * Held as a nullable Integer rather than a boolean.
     */
    private Integer iswkwebview;
    private String url;

    public AliceChatUrlInfo() {
    }

    public String getBackgroundcolor() {
        return this.backgroundcolor;
    }

    public String getFunctionid() {
        return this.functionid;
    }

    public Boolean getHassafebottom() {
        return this.hassafebottom;
    }

    public String getIsforcewhitetheme() {
        return this.isforcewhitetheme;
    }

    public String getIsminiprogram() {
        return this.isminiprogram;
    }

    public Integer getIswkwebview() {
        return this.iswkwebview;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public void setHassafebottom(Boolean hassafebottom) {
        this.hassafebottom = hassafebottom;
    }

    public void setIsforcewhitetheme(String isforcewhitetheme) {
        this.isforcewhitetheme = isforcewhitetheme;
    }

    public void setIsminiprogram(String isminiprogram) {
        this.isminiprogram = isminiprogram;
    }

    public void setIswkwebview(Integer iswkwebview) {
        this.iswkwebview = iswkwebview;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
