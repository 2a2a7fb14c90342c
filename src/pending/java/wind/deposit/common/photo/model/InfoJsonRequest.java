package wind.deposit.common.photo.model;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class InfoJsonRequest implements SkySerialList, SelfDefineStruct {


    /**
     * Serial unit numbers fix the field order: commandId is 0 and json is 1. Keep them unique.
     */
    @SerialUnits({@SerialUnit(value = 0)})
    public String commandId;


    @SerialUnits({@SerialUnit(value = 1)})
    public String json;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
