/*
 * Response envelope whose five public fields carry SerialUnit indexes 0 to 4 for the renvatec
 * serializer. isFromProtocal always returns true, and toString prints all five fields.
 */
package wind.deposit.bussiness.find.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class FundFind implements SelfDefineStruct,SkySerialList
{
    @SerialUnits(@SerialUnit(0)) public String JsonComId;
    @SerialUnits(@SerialUnit(1)) public boolean IsSuccess;

    @SerialUnits(@SerialUnit(2)) public String ReturnCode;
    @SerialUnits(@SerialUnit(3)) public String OutMsg;
    /**
     * JResponse stays a raw string here, and nothing in this class parses it.
     */
    @SerialUnits(@SerialUnit(4)) public String JResponse;


    @Override
    public boolean isFromProtocal()
    {
        return true;
    }


    @Override
    public String toString()
    {
        return "FundFind [JsonComId=" + JsonComId + ", IsSuccess=" + IsSuccess + ", ReturnCode=" + ReturnCode
                + ", OutMsg=" + OutMsg + ", JResponse="+JResponse+"]";
    }
    
}
