/*
 * Sends the account's trade password and SMS code requests to the server through the base class's
 * dealSkyOperation. Each of the five methods builds an anonymous RequestSkyData holding its own
 * command id, the shared app class 1703, the call's arguments and a log label. Each request also
 * carries a DefaultSkyCallbackHandler that wraps the caller's listener and parses replies as
 * ResponseParam. The returned IntegerToken comes straight from dealSkyOperation, and no state is
 * kept between calls.
 */
package wind.deposit.bussiness.interconnect.account.bo;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;

import wind.deposit.common.model.ResponseParam;

/**
 * 账户服务
 */
public class AccountBo extends BaseBo implements IAccountBo {

    /**
     * @param baseHandle 自己所在组件的handle
     */
    public AccountBo(BaseHandle baseHandle) {
        // The handle goes to BaseBo, which dealSkyOperation uses to send every request built here.
        super(baseHandle);
    }

    /*
     * @see wind.deposit.bussiness.interconnect.account.bo.IAccountBo#SetTradePassWord(java.lang.String, com.selmetix.sky.protocol.impl.BaseRequestObjectListener)
     */
	@Override
	public IntegerToken SetTradePassWord(final String tradePwd, BaseRequestObjectListener<ResponseParam> listener) {
        // The five operations use consecutive command ids from 9088 to 9092, one per method, so
        // each id must stay paired with its argument list.
        return dealSkyOperation(new RequestSkyData() {
			
			@Override
			public int getCommandId() {
				return  9088;
			}
			
			@Override
			public int getAppClass() {
				return 1703;
			}
			
			@SuppressWarnings("rawtypes")
			@Override
			public RequestCallback getListener() {
				// The empty braces make an anonymous subclass, and a new handler wrapping the same
				// listener is created each time getListener is called.
				return new DefaultSkyCallbackHandler<ResponseParam>(listener, ResponseParam.class) {};
			}
			
			@Override
			public List<?> reqeustData() {
				// The request list holds only the new trade password.
				return CommonUtil.add(tradePwd);
			}

			@Override
			public ValueHolder getSkylog() {
				// The label is a fixed text and does not include the password.
				return new ValueHolder("用户第一次设置交易密码");
			}
		});
	}
	
	/*
	 * 验证交易密码
	 * @see wind.deposit.bussiness.interconnect.account.bo.IAccountBo#ValidateTradePassWord(java.lang.String, com.selmetix.sky.protocol.impl.BaseRequestObjectListener)
	 */
	@Override
	public IntegerToken ValidateTradePassWord(final String tradePwd, BaseRequestObjectListener<ResponseParam> listener) {
        return dealSkyOperation(new RequestSkyData() {
			
			@Override
			public int getCommandId() {
				// Shares the argument shape of SetTradePassWord; only the command id and log label
				// differ.
				return  9089;
			}
			
			@Override
			public int getAppClass() {
				return 1703;
			}
			
			@SuppressWarnings("rawtypes")
			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResponseParam>(listener, ResponseParam.class) {};
			}
			
			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(tradePwd);
			}

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("验证用户交易密码");
			}
		});
	}
	
	/*
	 * 修改交易密码
	 * @param original 原密码
	 * @param password 新密码
	 * @see wind.deposit.bussiness.interconnect.account.bo.IAccountBo#modifyTradePwd(java.lang.String, java.lang.String, com.selmetix.sky.protocol.impl.BaseRequestObjectListener)
	 */
	@Override
	public IntegerToken modifyTradePwd(final String original, final String password, BaseRequestObjectListener<ResponseParam> listener) {
        return dealSkyOperation(new RequestSkyData() {
			
			@Override
			public int getCommandId() {
				return  9090;
			}
			
			@Override
			public int getAppClass() {
				return 1703;
			}
			
			@SuppressWarnings("rawtypes")
			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResponseParam>(listener, ResponseParam.class) {};
			}
			
			@Override
			public List<?> reqeustData() {
				// The new password goes first and the original second, the reverse of the method's
				// parameter order, so keep this order when changing the call.
				return CommonUtil.add(password, original);
			}

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("修改账号交易密码");
			}
		});
	}
	
    /*
     * @see wind.deposit.bussiness.interconnect.account.bo.IAccountBo#SendValidateCode(java.lang.String, com.selmetix.sky.protocol.impl.BaseRequestObjectListener)
     */
	@Override
	public IntegerToken SendValidateCode(final String mobile, BaseRequestObjectListener<ResponseParam> listener) {
        return dealSkyOperation(new RequestSkyData() {
			
			@Override
			public int getCommandId() {
				return  9091;
			}
			
			@Override
			public int getAppClass() {
				return 1703;
			}
			
			@SuppressWarnings("rawtypes")
			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResponseParam>(listener, ResponseParam.class) {};
			}
			
			@Override
			public List<?> reqeustData() {
				// The only argument is the mobile number exactly as passed in.
				return CommonUtil.add(mobile);
			}

			@Override
			public ValueHolder getSkylog() {
				// Unlike the other labels, this one embeds the mobile number, so each log entry
				// differs per number.
				return new ValueHolder("发送短信验证码:"+mobile);
			}
		});
	}
	
    /*
     * 重置交易密码
     * @see wind.deposit.bussiness.interconnect.account.bo.IAccountBo#ResetTradePassWord(java.lang.String, java.lang.String, com.selmetix.sky.protocol.impl.BaseRequestObjectListener)
     */
	@Override
	public IntegerToken ResetTradePassWord(final String code, final String password, BaseRequestObjectListener<ResponseParam> listener) {
        return dealSkyOperation(new RequestSkyData() {
			
			@Override
			public int getCommandId() {
				return  9092;
			}
			
			@Override
			public int getAppClass() {
				return 1703;
			}
			
			@SuppressWarnings("rawtypes")
			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResponseParam>(listener, ResponseParam.class) {};
			}
			
			@Override
			public List<?> reqeustData() {
				// The SMS code comes first and the new password second, matching the parameter
				// order.
				return CommonUtil.add(code, password);
			}

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("重置交易密码");
			}
		});
	}
		
}
