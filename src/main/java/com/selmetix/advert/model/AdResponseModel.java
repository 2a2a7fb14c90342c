/*
 * Models an ad query reply: a result flag, an error code and message, and a list of ad entries,
 * plus nested types for redirect details.
 */
package com.selmetix.advert.model;

import base.data.IData;

import java.io.Serializable;
import java.util.List;

public class AdResponseModel implements IData {
    private List<AdData> data;
    private int errorCode;
    private String errorMessage;
    private boolean result;

    /**
     * One returned ad; redirectCommand is kept as a raw string and pushType as an int, with no
     * parsing done here.
     */
    public static class AdData implements IData, Serializable {
        public int id;
        public String moduleCode;
        public String name;
        public int adMaterialId;
        public int adMaterialType;
        public int positionId;
        public int languageId;
        public String updateTime;
        public String url;
        public int pushType;
        public String redirectCommand;
    }

    public List<AdData> getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean getResult() {
        return result;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Redirect target made of an operate value and a nested Data payload; the two operate strings
     * the code knows are exposed as constants.
     */
    public static class RedirectCommand implements IData, Serializable {
        public String operate;
        public static final String OPERATE_WEB = "presenturl";
        public static final String OPERATE_FUNCTION = "pagejumpnew";

        public Data data;

    }

    public static class Data implements IData, Serializable {
        /**
         * isembed starts at 1 unless overwritten, where an int field would otherwise default to 0.
         */
        public int isembed = 1;
        public String functionid;
        public String id;
        public String url;
    }

    /**
     * Jump details as three strings, name, jumpType and jumpUrl, with no reference to
     * RedirectCommand.
     */
    public static class RedirectCommandForStock implements IData, Serializable {
        public String name;
        public String jumpType;
        public String jumpUrl;
    }
}
