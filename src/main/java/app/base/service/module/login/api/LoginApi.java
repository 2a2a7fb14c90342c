package app.base.service.module.login.api;

import java.util.HashMap;

import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request.CommandRequest;
import app.trade.request.TradeRequestProvider;
import app.trade.request2.TradeResultListener;

/**
 * Binding a phone number to the logged-in account: the SMS code to the new number, then the bind
 * with that code (and an optional recommend code). Both go over the trade command channel.
 */
public class LoginApi {

	public static final LoginApi instance = new LoginApi();

	public void sendSmsCode(String phone, String token, TradeResultListener<String> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("token", token);
		TradeRequestProvider.tradeRequest.sendRequest(new CommandRequest(params, "CMD_BIND_PHONE_SEND_SMS"),
				new TradeCallbackAdapter<>(callback, String.class), new ValueHolder("发送绑定手机验证码"));
	}

	public void bindPhone(String verifyCode, String phone, String recommendCode, TradeResultListener<String> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("verifyCode", verifyCode);
		params.put("recommendCode", recommendCode);
		TradeRequestProvider.tradeRequest.sendRequest(new CommandRequest(params, "CMD_BIND_PHONE"),
				new TradeCallbackAdapter<>(callback, String.class), new ValueHolder("绑定手机"));
	}
}
