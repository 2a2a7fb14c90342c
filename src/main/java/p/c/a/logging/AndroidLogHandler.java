/*
 * An EventBus Logger that maps java.util.logging levels to android.util.Log priorities.
 * hasAndroidLog records whether the android.util.Log class can be loaded in the running
 * environment.
 */
package p.c.a.logging;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * An Android {@code LogHandler}.
 *
 */
public class AndroidLogHandler implements Logger {
  public static final boolean hasAndroidLog;

  static {
    boolean safe;
    // Class.forName fails with ClassNotFoundException where android.util.Log is absent, which
    // leaves the flag false.
    try {
      Class.forName("android.util.Log");
      safe = true;
    } catch (ClassNotFoundException noLog) {
      safe = false;
    }

    hasAndroidLog = safe;
  }

  /**
   * Creates a new {@code LogHandler}.
   *
   * @param logger the name of the logger
   */
  public AndroidLogHandler(String logger) { }

  @Override
  public void log(Level level, String message) {
    // OFF is excluded, since its intValue of Integer.MAX_VALUE would otherwise map to ERROR.
    if (level != Level.OFF) {
      int priority = toAndroidPriority(level);
    }
  }

  @Override
  public void log(Level level, String message, Throwable t) {
    if (level != Level.OFF) {
      int priority = toAndroidPriority(level);
      String stackTrace = Log.getStackTraceString(t);
    }
  }

  /**
   * Examples: SEVERE 1000 maps to ERROR, WARNING 900 to WARN, INFO 800 to INFO, CONFIG 700 and
   * FINE 500 to DEBUG, and FINER 400 to VERBOSE.
   */
  public final int toAndroidPriority(Level level) {
    int i = level.intValue();
    if (i >= 800) {
      if (i < 900) {
        return Log.INFO;
      }
      if (i < 1000) {
        return Log.WARN;
      }
      return Log.ERROR;
    } else if (i < 500) {
      return Log.VERBOSE;
    } else {
      return Log.DEBUG;
    }
  }

}
