// Stand-in, in stubs/, for the Android Gradle plugin's build type.
package com.android.build.gradle;

import javax.inject.Inject;

public class BuildType {
  private final String name;
  private boolean minifyEnabled;

  @Inject
  public BuildType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean getMinifyEnabled() {
    return minifyEnabled;
  }

  public void setMinifyEnabled(boolean minifyEnabled) {
    this.minifyEnabled = minifyEnabled;
  }
}
