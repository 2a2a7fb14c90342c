/*
 * Request struct for the renvatec serial framework that puts a command id string at unit 0 and a
 * JSON input string at unit 1; isFromProtocal always returns true.
 */
package wind.deposit.common.photo.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class UserInfoReviewStatusReq implements SkySerialList, SelfDefineStruct {


    @SerialUnits({@SerialUnit(value = 0)})
    public String commandId;


    @SerialUnits({@SerialUnit(value = 1)})
    public String jsonInput;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
