package shell.model;

import base.data.IData;

/**
 * The version server's answer for one plugin: its id, newest version and the package's address
 * (pluginUrl from the plugin update check; updateFlag and url from the strategy service's version
 * list, as in net.ixtero.model.PluginVersionInfo).
 */
public class PluginVersionInfo implements IData {
    private String pluginId;
    private String pluginVersion;
    private String pluginUrl;
    private String updateFlag;
    private String url;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
