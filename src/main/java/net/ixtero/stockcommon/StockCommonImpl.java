/*
 * Sends the shared stock request through the inherited BaseBo machinery. An anonymous
 * RequestSkyData describes the request to it: the request model as data, a callback wrapping the
 * caller's listener, the caller's log holder, and fixed app class and command numbers.
 */
package net.ixtero.stockcommon;

import java.util.List;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import com.selmetix.sky.api.BaseHandle;

import net.ixtero.model.PluginListReqest;
import net.ixtero.model.PluginListRsponse;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

public class StockCommonImpl extends BaseBo implements StockCommonBao {

    public StockCommonImpl(BaseHandle context) {
        super(context);
    }

    @Override
    public IntegerToken getStockCommom(final PluginListReqest p,
                                       final BaseRequestObjectListener<PluginListRsponse> handler, final ValueHolder log) {


        // The token returned is whatever dealSkyOperation produces for this description.
        return dealSkyOperation(new RequestSkyData() {

            @Override
            public List<?> reqeustData() {
                // The list returned here is built by handing the single request model to
                // CommonUtil.add.
                return CommonUtil.add(p);
            }

            @Override
            public RequestCallback getListener() {
                // The empty braces make an anonymous subclass, and each getListener call builds a
                // new wrapper around the caller's handler.
                return new DefaultSkyCallbackHandler<PluginListRsponse>(handler) {};
            }

            @Override
            public ValueHolder getSkylog() {
                return log;
            }

            @Override
            public int getAppClass() {
                // Fixed numbers, paired with the command id below, that select this request.
                return 1851;
            }

            @Override
            public int getCommandId() {
                return 9626;
            }
        });
    }

}
