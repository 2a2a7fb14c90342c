/*
 * Sends a raw command string by wrapping it and its listener in a ReportCommandTask and passing
 * that to the inherited dealSkyOperation, whose IntegerToken is returned to the caller.
 */
package wind.engine.f5.fund.bo;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

public class F5BaseXmlBo extends BaseBo implements IF5BaseXmlBo {

    public F5BaseXmlBo(BaseHandle protocolContext)
    {
        super(protocolContext);
    }

    @Override
    public IntegerToken sendRequest(String command, BaseRequestListener listener)
    {
        return dealSkyOperation(new ReportCommandTask(this, command, listener));
    }
}
