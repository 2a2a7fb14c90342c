/*
 * Holds the descriptive fields of one program (id, name, channel code, play and picture URLs,
 * onFloatClickName) behind plain getters and setters. compareTo returns 0 only when the other
 * object is a Program whose non-null id equals this one's, and -1 in every other case, so it acts
 * as an equality test rather than an ordering.
 */
package wind.deposit.bussiness.fm.network;

import base.data.IData;

public class Program implements IData, Comparable {

    /**
     * Starts as "-1" until setId is called, so compareTo matches two unset programs against each
     * other.
     */
    private String id = "-1";
    private String name;
    private String channelCode;
    private String playUrl;
    private String picUrl;
    private String onFloatClickName;

    @Override
    public int compareTo(Object o) {
        // For example, ids "7" and "7" give 0, while ids "7" and "8", a null id on the other
        // object, or a non-Program argument all give -1.
        return (o instanceof Program && ((Program) o).getId() != null && ((Program) o).getId().equals(this.getId())) ? 0: -1;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnFloatClickName() {
        return onFloatClickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnFloatClickName(String onFloatClickName) {
        this.onFloatClickName = onFloatClickName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
