/*
 * Carries a plugin-list request: client type, software type and version, and arrays of plugin keys
 * and plugin versions; isFromProtocal reports true.
 */
package net.ixtero.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class PluginListReqest implements SkySerialList, SelfDefineStruct {
    @SerialUnits({@SerialUnit(2)})
    public String clientType;
    @SerialUnits({@SerialUnit(0)})
    public String[] pluginKeys;
    @SerialUnits({@SerialUnit(1)})
    public String[] pluginVersions;
    @SerialUnits({@SerialUnit(3)})
    public String softType;
    @SerialUnits({@SerialUnit(4)})
    public String softVersion;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
