package shell.model;

import base.data.IData;

/**
 * The version server's answer for one plugin: its id, newest version and the package's address.
 */
public class PluginVersionInfo implements IData {
    private String pluginId;
    private String pluginVersion;
    private String pluginUrl;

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
}
