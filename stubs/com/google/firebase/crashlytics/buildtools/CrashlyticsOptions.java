// Stand-in, in stubs/, for the build-tools library the Gradle plugin calls (not used: it is its
// maker's). Written from the plugin's calls: the symbol generator names.
package com.google.firebase.crashlytics.buildtools;

public final class CrashlyticsOptions {
  public static final String SYMBOL_GENERATOR_CSYM = "csym";
  public static final String SYMBOL_GENERATOR_BREAKPAD = "breakpad";
  public static final String SYMBOL_GENERATOR_DEFAULT = SYMBOL_GENERATOR_CSYM;

  private CrashlyticsOptions() {}
}
