/*
 * Fund-screening requests sent through the BaseBo request pipeline. Each method builds an
 * anonymous RequestSkyData that supplies a command id, an app class, a payload list, a typed
 * callback and a null log, then passes it to dealSkyOperation. The IntegerToken that call produces
 * is returned to the caller. The constructor only forwards the BaseHandle config to BaseBo, so
 * both requests use that configuration.
 */
package wind.deposit.filter.schemebo;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import com.selmetix.sky.api.BaseHandle;

import java.util.List;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import wind.deposit.bussiness.find.model.FundFind;

/**
 * 基金筛选业务接口实现
 */
public class WindSchemeFilterBo extends BaseBo implements IWindSchemeFilterBo {

    public WindSchemeFilterBo(BaseHandle config) {
        super(config);
    }


    @Override
    public IntegerToken getFundFilterList(final String dim, final BaseRequestListener listener) {
        // Sends dim as the only payload element. The reply reaches listener through a
        // DefaultSkyCallbackHandler typed to Byte.
        return dealSkyOperation(new RequestSkyData() {
            @Override
            public int getCommandId() {
                return 9623;
            }

            @Override
            public int getAppClass() {
                return 1851;
            }

            @Override
            public List<?> reqeustData() {
                return CommonUtil.add(dim);
            }

            @Override
            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<Byte>(listener, Byte.class) {
                };
            }

            @Override
            public ValueHolder getSkylog() {
                return null;
            }
        });
    }

    @Override
    public IntegerToken getFundFindList(final String rules, final String aipstat, final BaseRequestObjectListener<FundFind> listener) {
        // The reply is parsed as FundFind by the handler below, then passed to listener.
        return dealSkyOperation(new RequestSkyData() {
            @Override
            public int getCommandId() {
                return 5203;
            }

            @Override
            public int getAppClass() {
                return 1853;
            }

            @Override
            public List<?> reqeustData() {
                // The payload order is aipstat first, then rules, which is the reverse of the
                // parameter order. Swapping them changes what the request carries. Each value goes
                // through CommonUtil.null2String before it is added.
                return CommonUtil.add(CommonUtil.null2String(aipstat), CommonUtil.null2String(rules));
            }

            @Override
            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<FundFind>(listener, FundFind.class) {
                };
            }

            @Override
            public ValueHolder getSkylog() {
                return null;
            }
        });
    }
}
