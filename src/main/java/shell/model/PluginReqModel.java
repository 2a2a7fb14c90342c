/*
 * Carries a plugin identifier and version as an IData model; the accessor names are lowercase,
 * such as getPluginid, while the fields are camel-cased.
 */
package shell.model;

import base.data.IData;

/**
 * Description: 信息model
 */
public class PluginReqModel implements IData {
    private String pluginId; //插件标识
    private String pluginVersion; //插件版本号

    public String getPluginid() {
        return pluginId;
    }

    public String getPluginversion() {
        return pluginVersion;
    }

    public void setPluginid(String pluginid) {
        this.pluginId = pluginid;
    }

    public void setPluginversion(String pluginversion) {
        this.pluginVersion = pluginversion;
    }
}
