/*
 * Static logging helpers that write every message under one tag, prefixed with the caller's simple
 * class name or a given tag plus " - ". Debug and verbose output are gated by flags read once at
 * class load; info, warn, error and wtf always log.
 */
package app.callui2;

import android.util.Log;

public class InCallLog {
  private static final String LOG_TAG = "InCall";
  /**
   * Read once at class load, so a log level changed later does not affect these flags while the
   * class stays loaded.
   */
  public static final boolean debugEnabled = Log.isLoggable(LOG_TAG, Log.DEBUG);
  public static final boolean verboseEnabled = Log.isLoggable(LOG_TAG, Log.VERBOSE);

  public static void debug(Object object, String message) {
    if (debugEnabled) {
      Log.d(LOG_TAG, classPrefix(object) + message);
    }
  }

  /**
   * The argument is appended with no separator: for an x of class Foo, debugWithArg(x, "count=",
   * 3) logs "Foo - count=3".
   */
  public static void debugWithArg(Object object, String message, Object arg) {
    if (debugEnabled) {
      Log.d(LOG_TAG, classPrefix(object) + message + arg);
    }
  }

  public static void debugTag(String tag, String message) {
    if (debugEnabled) {
      Log.d(LOG_TAG, tagPrefix(tag) + message);
    }
  }

  public static String tagPrefix(String tag) {
    return tag + " - ";
  }

  public static void verbose(Object object, String message) {
    if (verboseEnabled) {
      Log.v(LOG_TAG, classPrefix(object) + message);
    }
  }

  public static void verboseWithArg(Object object, String message, Object arg) {
    if (verboseEnabled) {
      Log.v(LOG_TAG, classPrefix(object) + message + arg);
    }
  }

  public static void error(Object object, String message) {
    Log.e(LOG_TAG, classPrefix(object) + message);
  }

  public static void errorWithException(Object object, String message, Exception e) {
    Log.e(LOG_TAG, classPrefix(object) + message, e);
  }

  public static String classPrefix(Object object) {
    // A null object gives no prefix; an anonymous class has an empty simple name and gives just "
    // - ".
    return object == null ? "" : object.getClass().getSimpleName() + " - ";
  }

  public static void info(Object object, String message) {
    Log.i(LOG_TAG, classPrefix(object) + message);
  }

  public static void infoTag(String tag, String message) {
    Log.i(LOG_TAG, tagPrefix(tag) + message);
  }

  public static void warn(Object object, String message) {
    Log.w(LOG_TAG, classPrefix(object) + message);
  }

  public static void wtf(Object object, String message) {
    Log.wtf(LOG_TAG, classPrefix(object) + message);
  }
}
