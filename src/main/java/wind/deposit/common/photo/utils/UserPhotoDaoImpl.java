/*
 * Sends three requests through BaseBo's dealSkyOperation, each built as a RequestSkyData that
 * wraps the single param in a list, targets app class 1703 and wraps the caller's listener in a
 * DefaultSkyCallbackHandler. The methods differ only in command id, listener payload type and log
 * holder. sendRequest and sendImageRequest both use command 9098, while sendReviewStatusRequest
 * uses 9059 and delivers a HugeString. Each returns the IntegerToken from dealSkyOperation.
 */
package wind.deposit.common.photo.utils;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.HugeString;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;

public class UserPhotoDaoImpl extends BaseBo implements UserPhotoDao {



    public UserPhotoDaoImpl(BaseHandle baseHandle) {
        super(baseHandle);
    }

    @Override
    public IntegerToken sendImageRequest(final Object param, final BaseRequestObjectListener<String> listener, String tag) {
        // Same app class and command as sendRequest, but getSkylog returns no holder instead of a
        // labelled one.
        return dealSkyOperation(new RequestSkyData() {
            public List<?> reqeustData() {
                // The request body is a list whose only element is param.
                return CommonUtil.add(new Object[]{
                        param
                });
            }

            public int getAppClass() {
                return 1703;
            }

            public int getCommandId() {
                return 9098;
            }

            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<String>(listener) {
                };
            }

            public ValueHolder getSkylog() {
                return null;
            }
        });
    }

    @Override
    public IntegerToken sendRequest(final Object param, final BaseRequestObjectListener<String> listener, String tag) {
        return dealSkyOperation(new RequestSkyData() {
            public ValueHolder getSkylog() {
                // The log label is carried as the holder's value.
                ValueHolder holder = new ValueHolder();
                holder.value = "请求用户基本信息";
                return holder;
            }

            public List<?> reqeustData() {
                return CommonUtil.add(new Object[]{
                        param
                });
            }

            public int getAppClass() {
                return 1703;
            }

            public int getCommandId() {
                return 9098;
            }

            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<String>(listener) {
                };
            }
        });
    }

    @Override
    public IntegerToken sendReviewStatusRequest(final Object param, final BaseRequestObjectListener<HugeString> listener, String tag) {
        // The review-status request uses command 9059 and types its listener with HugeString
        // rather than String.
        return dealSkyOperation(new RequestSkyData() {
            public ValueHolder getSkylog() {
                ValueHolder holder = new ValueHolder();
                holder.value = "请求用户信息审核状态";
                return holder;
            }

            public List<?> reqeustData() {
                return CommonUtil.add(new Object[]{
                        param
                });
            }

            public int getAppClass() {
                return 1703;
            }

            public int getCommandId() {
                return 9059;
            }

            public RequestCallback getListener() {
                return new DefaultSkyCallbackHandler<HugeString>(listener) {
                };
            }
        });
    }
}
