/*
 * Holds a plugin-list reply: a one-byte result code at @SerialUnit index 0 and a list of
 * PluginVersionInfo at index 1; isFromProtocal reports true.
 */
package net.ixtero.model;

import java.util.List;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class PluginListRsponse implements SkySerialList, SelfDefineStruct {
    @SerialUnits({@SerialUnit(0)})
    public byte resultCode;
    @SerialUnits({@SerialUnit(1)})
    public List<PluginVersionInfo> versionInfoList;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
