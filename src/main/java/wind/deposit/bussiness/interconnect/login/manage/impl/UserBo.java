/*
 * Sends five account operations to a remote service: fetching and saving CRM trade info, changing
 * and resetting a password, and registering an account. Each method builds an anonymous
 * RequestSkyData whose callbacks supply a log label, the ordered argument list, a callback handler
 * wrapping the caller's listener, app class 1703 and a command id that differs per operation. It
 * then hands that object to dealSkyOperation from BaseBo and returns the IntegerToken it yields.
 * The methods share no state beyond the BaseHandle given to the superclass.
 */
package wind.deposit.bussiness.interconnect.login.manage.impl;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;

import wind.deposit.bussiness.interconnect.login.manage.interf.IUserBo;
import wind.deposit.bussiness.interconnect.login.manage.response.RegistResponse;
import wind.deposit.bussiness.interconnect.login.manage.response.ResetPasswordResponse;
import wind.deposit.bussiness.interconnect.login.manage.response.TradeInfoResponse;
import wind.deposit.common.model.ResponseParam;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;

public class UserBo extends BaseBo implements IUserBo{

	/**
	 * The handle is only passed up to BaseBo; UserBo keeps no fields of its own.
	 */
	public UserBo(BaseHandle baseHandle) {
		super(baseHandle);
	}

	@Override
	public IntegerToken getCRMTradeInfo(final int accountID,final BaseRequestObjectListener<TradeInfoResponse> listener) {
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("getCRMTradeInfo");
			}

			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(accountID);
			}

			@Override
			public RequestCallback getListener() {
				// The handler also gets TradeInfoResponse.class, as in registAccount and
				// resetPassword, while the two methods answering with ResponseParam pass only the
				// listener. The trailing braces create an anonymous subclass of the handler.
				return new DefaultSkyCallbackHandler<TradeInfoResponse>(listener,TradeInfoResponse.class){};
			}

			@Override
			public int getAppClass() {
				// Every method here returns 1703, so only getCommandId tells the operations apart.
				return 1703;
			}

			@Override
			public int getCommandId() {
				return 9081;
			}
		});
	}

	@Override
	public IntegerToken modifyPassword(final String userName, final String oldPwd,
			final String newPwd,final String confirmPwd,final BaseRequestObjectListener<ResponseParam> listener) {
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("modifyPassword");
			}

			@Override
			public List<?> reqeustData() {
				// Arguments are sent in this fixed order, and confirmPwd travels alongside newPwd
				// with no comparison of the two made here.
				return CommonUtil.add(userName, oldPwd,newPwd,confirmPwd);
			}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResponseParam>(listener){};
			}

			@Override
			public int getAppClass() {
				return 1703;
			}

			@Override
			public int getCommandId() {
				return 9066;
			}
		});
	}

	@Override
	public IntegerToken registAccount(final String loginName, final int type,
			final String phone, final String password,
			final BaseRequestObjectListener<RegistResponse> listener) {
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("registAccount");
			}

			@Override
			public List<?> reqeustData() {
				// The int type sits between loginName and phone, so the list mixes an Integer with
				// Strings; reordering the parameters here changes the argument order that is sent.
				return CommonUtil.add(loginName, type,phone,password);
			}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<RegistResponse>(listener,RegistResponse.class){};
			}

			@Override
			public int getAppClass() {
				return 1703;
			}

			@Override
			public int getCommandId() {
				return 9064;
			}
		});
	}

	@Override
	public IntegerToken resetPassword(final String phone_email,final String verifyCode,
			final BaseRequestObjectListener<ResetPasswordResponse> listener) {
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("resetPassword");
			}

			@Override
			public List<?> reqeustData() {
				// One string carries either a phone or an email, followed by the verification
				// code; no new password is part of this request.
				return CommonUtil.add(phone_email,verifyCode);
			}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResetPasswordResponse>(listener,ResetPasswordResponse.class){};
			}

			@Override
			public int getAppClass() {
				return 1703;
			}

			@Override
            public int getCommandId() {
                return 9065;
            }
		});
	}

	@Override
	public IntegerToken saveTradeInfo2CRM(final int accountID,final TradeAccount tradeAccount,final BaseRequestObjectListener<ResponseParam> listener) {
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public ValueHolder getSkylog() {
				return new ValueHolder("saveTradeInfo2CRM");
			}

			@Override
			public List<?> reqeustData() {
				// The TradeAccount object goes into the list as it is, after accountID.
				return CommonUtil.add(accountID,tradeAccount);
			}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<ResponseParam>(listener){};
			}

			@Override
			public int getAppClass() {
				return 1703;
			}

			@Override
            public int getCommandId() {
                return 9080;
            }
		});
	}
}
