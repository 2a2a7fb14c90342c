package wind.deposit.bussiness.interconnect.account.service;

import java.util.HashMap;

import cmd.callback.CmdCallback;
import cmd.http.CmdHttpClient;
import cmd.http.CmdRequestHandler;
import cmd.model.CmdRequest;
import net.renvatec.listener.BaseRequestStateListener;

/** Account commands the trade screens send: the trade-password check before a purchase or redeem. */
public class AccountService {

    /** Checks the trade password; the listener hears preRequest, then postRequest or error. */
    public static void checkTradePassword(String password, final BaseRequestStateListener listener) {
        listener.preRequest();
        verifyTradePassword(password, new CmdCallback<String>() {
            @Override
            public void onResult(String interfaceCode, String message, int nextStep, String data) {
                if ("E0000".equals(interfaceCode)) {
                    listener.postRequest();
                } else {
                    listener.error(message, nextStep);
                }
            }
        });
    }

    /** Asks for a new login password for the account of phone; the server sends it by SMS. */
    public void findLoginPwd(String phone, CmdCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("phone", phone);
        CmdHttpClient.InstanceHolder.instance.send(new CmdRequest("CMD_FIND_LOGIN_PASSWORD", params),
                new CmdRequestHandler<>(callback, String.class));
    }

    /** Sends CMD_CHECK_TRADE_PASSWORD; the callback gets the result code ("E0000" when it matches). */
    public static void verifyTradePassword(String password, CmdCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("tradePassword", password);
        CmdHttpClient.InstanceHolder.instance.send(new CmdRequest("CMD_CHECK_TRADE_PASSWORD", params),
                new CmdRequestHandler<>(callback, String.class));
    }
}
