/*
 * Contract for sending a command string together with a listener, answered by an IntegerToken.
 */
package wind.engine.f5.fund.bo;

import net.renvatec.interf.IBaseBo;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.IntegerToken;

public interface IF5BaseXmlBo extends IBaseBo
{

    public abstract IntegerToken sendRequest(String command, BaseRequestListener listener);
}
