// Stand-in, in stubs/, for the Android Gradle plugin's product flavor (and defaultConfig).
package com.android.build.gradle;

import javax.inject.Inject;

public class ProductFlavor {
  private final String name;
  private String applicationId;

  @Inject
  public ProductFlavor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public void setApplicationId(String applicationId) {
    this.applicationId = applicationId;
  }
}
