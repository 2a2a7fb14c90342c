/*
 * Two-field request struct for the renvatec serial framework: a command id string at unit 0 and a
 * JSON text at unit 1, with isFromProtocal always true.
 */
package wind.deposit.common.photo.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class InfoJsonRequest implements SkySerialList, SelfDefineStruct {


    @SerialUnits({@SerialUnit(value = 0)})
    public String commandId;


    @SerialUnits({@SerialUnit(value = 1)})
    public String json;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
