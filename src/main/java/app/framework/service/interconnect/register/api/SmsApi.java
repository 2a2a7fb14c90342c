package app.framework.service.interconnect.register.api;

import java.util.HashMap;

import cmd.callback.CmdCallback;
import cmd.http.CmdHttpClient;
import cmd.http.CmdRequestHandler;
import cmd.model.CmdRequest;
import wind.deposit.bussiness.interconnect.login.net.model.RegisterCrm;

/**
 * The account commands a visitor sends before login, over the command client: the SMS code to a
 * phone, registration with that code, the registration check of a phone and the login-password
 * reset with the code. Each answers "E0000" on success.
 */
public class SmsApi {

    public static class Sender {

        /** Sends an SMS code to phone. */
        public static void requestVerifyCode(String phone, CmdCallback<String> callback) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            send("CMD_SEND_VERIFY_CODE", params, callback, String.class);
        }

        /** Opens an account for phone with the code sent to it; data.getDelay() is the wait before it can log in. */
        public static void register(String verifyCode, String password, String phone, String recommendCode,
                                    CmdCallback<RegisterCrm> callback) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            params.put("password", password);
            params.put("recommendCode", recommendCode);
            send("CMD_REGISTER_ACCOUNT", params, callback, RegisterCrm.class);
        }

        /** The registration status of phone: 1 free, 2 already registered. */
        public static void checkPhone(String phone, CmdCallback<Integer> callback) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            send("CMD_CHECK_PHONE_REGISTERED", params, callback, Integer.class);
        }

        /** Sets a new login password for the account of phone with the code sent to it. */
        public static void resetPassword(String phone, String verifyCode, String password, CmdCallback<String> callback) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            params.put("password", password);
            send("CMD_RESET_LOGIN_PASSWORD", params, callback, String.class);
        }

        private static <T> void send(String cmdCode, HashMap<String, Object> params, CmdCallback<T> callback, Class<T> type) {
            CmdHttpClient.InstanceHolder.instance.send(new CmdRequest(cmdCode, params), new CmdRequestHandler<>(callback, type));
        }
    }
}
