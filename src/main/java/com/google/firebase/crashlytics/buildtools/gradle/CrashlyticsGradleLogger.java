package com.google.firebase.crashlytics.buildtools.gradle;

import com.google.firebase.crashlytics.buildtools.log.CrashlyticsLogger;

import org.gradle.api.logging.LogLevel;
import org.gradle.api.logging.Logger;
import org.gradle.api.logging.Logging;

/** Writes Buildtools logging through Gradle's; debug messages go out at the level given. */
public class CrashlyticsGradleLogger implements CrashlyticsLogger {
  private static final Logger LOGGER = Logging.getLogger("firebase-crashlytics");
  private final LogLevel debugLevel;

  public CrashlyticsGradleLogger(Level debugLevel) {
    this.debugLevel = LogLevel.valueOf(debugLevel.name());
  }

  @Override
  public void logD(String msg) {
    LOGGER.log(debugLevel, msg);
  }

  @Override
  public void logI(String msg) {
    LOGGER.info(msg);
  }

  @Override
  public void logW(String msg, Throwable t) {
    // The suppressWarnings property lowers warnings to info.
    LOGGER.log(CrashlyticsPlugin.getSuppressWarnings() ? LogLevel.INFO : LogLevel.WARN, msg, t);
  }
}
