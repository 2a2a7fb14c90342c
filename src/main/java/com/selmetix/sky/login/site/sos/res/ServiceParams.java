/*
 * Holds two optional lists for a service, one of app class ids and one of module names. When a
 * field is null, its getter returns a new empty list that is not stored, so the getter never
 * returns null, but edits to that fallback are lost.
 */
package com.selmetix.sky.login.site.sos.res;

import base.data.IData;

import java.util.ArrayList;
import java.util.List;

public class ServiceParams implements IData {
    private List<Integer> appclasslist;

    private List<String> modulelist;

    public List<Integer> getAppclasslist() {
        return this.appclasslist == null?new ArrayList<Integer>():this.appclasslist;
    }

    public List<String> getModulelist() {
        return this.modulelist == null?new ArrayList<String>():this.modulelist;
    }

    public void setAppclasslist(List<Integer> appclasslist) {
        this.appclasslist = appclasslist;
    }

    public void setModulelist(List<String> modulelist) {
        this.modulelist = modulelist;
    }
}
