/*
 * Sends the two push-related requests, channel lookup and registration, to the server side. Each
 * method wraps its request object in an anonymous RequestSkyData and passes it to the inherited
 * dealSkyOperation, returning the IntegerToken that call yields. The RequestSkyData supplies the
 * payload list, a DefaultSkyCallbackHandler built around the caller's listener, fixed app-class
 * and command numbers, and an optional log holder. The two methods differ only in the command
 * number, the response type and whether a caller-supplied ValueHolder is forwarded.
 */
package wind.push.net;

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
 * 推送业务功能
 */
public class CloudPushImpl extends BaseBo implements ICloudPushDao {

	public static final int SERIALCODE_FUNDINFO = 1;
	public static final int SERIALCODE_BUYINFO = 2;
	public static final int SERIALCODE_GRADE = 3;
	public static final int SERIALCODE_FUNDTYPE = 4;

    public CloudPushImpl(BaseHandle skyHandle) {
        super(skyHandle);
    }


    /**
     * 获取推送通道
     */
    @Override
    public IntegerToken getPushChannel(final PushChannelReq req, final BaseRequestObjectListener<PushChannelResp> callback)
    {
        // Both methods share app class 1807, so only the command number tells channel lookup
        // (2106) apart from registration (2105).
        return dealSkyOperation(new RequestSkyData() {
            @Override
            public List<?> reqeustData() {
                // The request object becomes the single element of the payload list.
                return CommonUtil.add(req);
            }

            @Override
            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<PushChannelResp>(callback) {
                };
            }

            @Override
            public int getAppClass() {
                return 1807;
            }

            @Override
            public int getCommandId() {
                return 2106;
            }

            @Override
            public ValueHolder getSkylog() {
                // Channel lookups carry no log holder, unlike sendRegister, which forwards the
                // caller's.
                return null;
            }

        });
    }


    @Override
    public IntegerToken sendRegister(final PushRegisterReq req, final BaseRequestObjectListener<PushRegisterResp> callback, final ValueHolder skyLog)
    {
        return dealSkyOperation(new RequestSkyData() {
            @Override
            public List<?> reqeustData() {
                return CommonUtil.add(req);
            }

            @Override
            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<PushRegisterResp>(callback) {
                };
            }

            @Override
            public ValueHolder getSkylog(){
                // Forwards the caller's skyLog unchanged, so it is null whenever the caller passes
                // null.
                return skyLog;
            }

            @Override
            public int getAppClass() {
                return 1807;
            }

            @Override
            public int getCommandId() {
                return 2105;
            }

        });
    }


}
