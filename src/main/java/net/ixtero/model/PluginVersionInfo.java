package net.ixtero.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * One entry of PluginListRsponse (plugin list 1851/9626): the plugin's id, the newest version the
 * server holds, whether the client should update (updateFlag > 0) and where the package is.
 */
public class PluginVersionInfo implements SkySerialList, SelfDefineStruct {
    @SerialUnits({@SerialUnit(0)})
    public String pluginId;
    @SerialUnits({@SerialUnit(1)})
    public String pluginVersion;
    @SerialUnits({@SerialUnit(2)})
    public int updateFlag;
    @SerialUnits({@SerialUnit(3)})
    public String url;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
