package wind.logging;

import com.selmetix.log.log2.WLog2;

import app.bootstrap.WindApp;

/**
 * Simple helper class that handles common logging tasks
 */
public final class LogHelper2 {
//添加新的日志项
  public static void log(String message) {
    logTagged("Log", "log", message);
  }

  // The class tag is not passed on to WLog2.
  public static void logTagged(String cls, String func, String message) {
    WLog2.log(WindApp.getApplication(), WLog2.LogLevel.M_INFO, func, message);
  }


}
