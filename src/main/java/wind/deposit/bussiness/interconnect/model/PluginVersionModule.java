/*
 * Plain pair of a plugin module id and its version string.
 */
package wind.deposit.bussiness.interconnect.model;

/**
 * 插件版本Module
 */
public class PluginVersionModule {

    public String moduleid;
    public String version;

}
