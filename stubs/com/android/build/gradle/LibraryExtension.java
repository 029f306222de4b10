// Stand-in, in stubs/, for the Android Gradle plugin's android extension of a library.
package com.android.build.gradle;

import javax.inject.Inject;
import org.gradle.api.DomainObjectSet;
import org.gradle.api.Project;

public class LibraryExtension extends AppExtension {
  @Inject
  public LibraryExtension(Project project) {
    super(project);
  }

  public DomainObjectSet<ApplicationVariant> getLibraryVariants() {
    return getApplicationVariants();
  }
}
