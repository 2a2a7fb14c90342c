package com.selmetix.advert.model;

import base.data.IData;

/**
 * The ad server's answer to the video-ad version check: the version and its video ads.
 */
public class AdVideoResponseModel implements IData {
    private ADVideoData data;

    public ADVideoData getData() {
        return data;
    }

    public void setData(ADVideoData data) {
        this.data = data;
    }
}
