package wind.deposit.bussiness.interconnect.account.bo;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import wind.deposit.common.model.ResponseParam;

/**
 * 账户接口
 *
 */
public interface IAccountBo extends IBaseBo {
	
    /**
     * 设置交易密码
     * @param tradePwd      交易密码
     * @param listener      请求结果回调接口
     */
	IntegerToken SetTradePassWord(String tradePwd, BaseRequestObjectListener<ResponseParam> listener);
	
    /**
     * 验证交易密码
     * @param tradePwd      用户输入的原交易密码
     * @param listener      请求结果回调接口
     */
	IntegerToken ValidateTradePassWord(String tradePwd, BaseRequestObjectListener<ResponseParam> listener);
	
    /**
     * 重置交易密码
     * @param validate      短信验证码
     * @param password      重置该用户交易密码
     * @param listener      请求结果回调接口
     */
	IntegerToken ResetTradePassWord(String validate, String password,BaseRequestObjectListener<ResponseParam> listener);
	
    /**
     * 发送短信验证码
     * @param mobile        手机号码
     * @param listener      请求结果回调接口
     */
	IntegerToken SendValidateCode(String mobile, BaseRequestObjectListener<ResponseParam> listener);
	//修改账号交易密码
	IntegerToken modifyTradePwd( String original, String password,BaseRequestObjectListener<ResponseParam> listener);
}
