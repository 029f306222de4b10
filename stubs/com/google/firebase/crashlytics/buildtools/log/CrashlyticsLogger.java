// Stand-in, in stubs/, for the build-tools library's logger type, written from the plugin's calls.
package com.google.firebase.crashlytics.buildtools.log;

public interface CrashlyticsLogger {
  /** The Gradle log levels by name; the plugin's logDebug property names one of them. */
  enum Level {
    DEBUG,
    INFO,
    LIFECYCLE,
    WARN,
    QUIET,
    ERROR
  }

  void logD(String msg);

  void logI(String msg);

  void logW(String msg, Throwable t);
}
