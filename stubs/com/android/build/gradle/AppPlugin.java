// Stand-in, in stubs/, for the Android Gradle plugin's part that the Crashlytics plugin reads (the
// Android plugin is its maker's and is not used): the android extension, and one application
// variant for each build type and product flavor, made when the build calls createVariants(), as
// the Android plugin does once the project is evaluated.
package com.android.build.gradle;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

public class AppPlugin implements Plugin<Project> {
  @Override
  public void apply(Project project) {
    project.getExtensions().create("android", AppExtension.class, project);
  }
}
