package wind.deposit.windtrade.tradeplatform.bo.base;

import android.text.TextUtils;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;


/**
 * Sky implementation of ITradeBo. Each call becomes one request with a fixed app class and
 * timeout.
 */
public class TradeBo extends BaseBo implements ITradeBo {

    /**
     * 11 * 1000 ms, which is 11 seconds.
     */
    private static final int TIME_OUT = 11*1000;

    public TradeBo(BaseHandle baseHandle) {
        super(baseHandle);
    }

    @Override
    public IntegerToken execute(final String param, final int cmd, final BaseRequestObjectListener<String> callback, final ValueHolder skyLog, int pro) {
        return dealSkyOperation(new RequestSkyData() {
            @Override
            public List<?> reqeustData() {
                // The whole JSON string is sent as the single request item.
                return CommonUtil.add(param);
            }

            @Override
            public RequestCallback getListener() {
                // Wraps the caller's listener. The empty body adds no overrides.
                return new DefaultSkyCallbackHandler<String>(callback) {
                };
            }

            @Override
            public int getCommandId() {
                return cmd;
            }

            @Override
            public ValueHolder getSkylog() {
                return skyLog;
            }

            @Override
            public int getAppClass() {
                return 1854;
            }
        }, TIME_OUT, skyLog);
    }


    // Account commands have their own command ids; everything else goes through 5300.
    public static int getNewCmdCodeByCmd(String cmd) {
        // A null or empty cmd falls back to 5300, like any unmatched name. Matching is exact and
        // case-sensitive.
        if(!(TextUtils.isEmpty(cmd))) {
            if (cmd.equals("CLIENT_SEND_REGISTER_VERIFY_COED")) {
                return 5306;
            } else if (cmd.equals("CLIENT_REGISTER_WIND_ACCOUNT")) {
                return 5307;
            } else if (cmd.equals("CLIENT_GET_ACCOUNT_INFO_BY_THIRD_PARTY")) {
                return 5308;
            } else if(cmd.equals("CLIENT_SEND_FIND_PW_VERIFY_COED")) {
                return 5309;
            } else if(cmd.equals("CLIENT_MODIFY_ACCOUNT_PASSWORD")) {
                return 5310;
            } else if(cmd.equals("LOGIN_WITH_SMS_CODE")) {
                return 5311;
            } else{
                return 5300;
            }
        } else{
            return 5300;
        }
    }
}
