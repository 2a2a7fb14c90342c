/*
 * Initializes the Getui push SDK and turns push on for the given context, logging an exception's
 * message rather than letting it propagate. In debug mode it then also registers a debug logger
 * with the SDK.
 */
package app.push.channel;

import static wind.push.PushInit.writeDebugFileLog;

import android.content.Context;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

import app.bootstrap.WindApp;

public class GetuiUtil {

    public static void register(Context context) {
        writeDebugFileLog("### GetuiUtil ### register.");
        try {
            PushManager.getInstance().initialize(context);
            PushManager.getInstance().turnOnPush(context);
        } catch (Exception e) {
            writeDebugFileLog("Getui push register. EXCEPTION ## " + e.getMessage());
        }

        //开关打印日志，集成测试时调为true。
        if (WindApp.isDebugMode()) {
            // The logger is registered after initialization has been attempted, even when
            // initialization threw.
            PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
                @Override
                public void log(String text) {
                }
            });
        }
    }
}
