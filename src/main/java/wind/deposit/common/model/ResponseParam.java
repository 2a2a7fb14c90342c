/*
 * Carries a response's message text and integer return value as a struct for the renvatec serial
 * framework, with getters, setters and a toString of both fields; isFromProtocal always returns
 * true.
 */
package wind.deposit.common.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class ResponseParam implements SkySerialList, SelfDefineStruct
{
    
    /**
     * Unit value 1 by default but 2 under serial code 1, while retValue is 0 under both.
     */
    @SerialUnits({ @SerialUnit(value = 1), @SerialUnit(value = 2, serialCode = 1) })
    private String outMsg;
    
    @SerialUnits({ @SerialUnit(value = 0), @SerialUnit(value = 0, serialCode = 1) })
    private int retValue;
    
    public String getOutMsg()
    {
        return outMsg;
    }
    
    public int getRetValue()
    {
        return retValue;
    }
    
    public void setOutMsg(String outMsg)
    {
        this.outMsg = outMsg;
    }
    
    public void setRetValue(int retValue)
    {
        this.retValue = retValue;
    }
    
    @Override
    public String toString()
    {
        return "ResponseParam [outMsg=" + outMsg + ", retValue=" + retValue + "]";
    }
    
    @Override
    public boolean isFromProtocal()
    {
        return true;
    }
    
}
