/*
 * Holds a list of video ad items together with a version string, both serializable and reached
 * through plain getters and setters.
 */
package com.selmetix.advert.model;

import base.data.IData;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ADVideoData implements IData, Serializable {
    /**
     * Fastjson reads and writes this list under the JSON key "content" rather than the field name.
     */
    @JSONField(name = "content")
    private List<AdData> dataList;
    private String version;

    public List<AdData> getDataList() {
        return dataList;
    }

    public String getVersion() {
        return version;
    }

    public void setDataList(List<AdData> dataList) {
        this.dataList = dataList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * One ad material entry with public fields and no accessors, identified by id, material,
     * position and language.
     */
    public static class AdData implements IData, Serializable {
        public int id;
        public String name;
        public int size;
        /**
         * 网络资源地址
         */
        public String url;
        /**
         * 本地资源路径
         */
        public String localPath;
        public String checkCode;
        public int adMaterialType;
        public int adMaterialId;
        public int positionId;
        public int languageId;
        public String updateTime;
    }

}
