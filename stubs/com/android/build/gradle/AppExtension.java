// Stand-in, in stubs/, for the Android Gradle plugin's android extension of an application.
package com.android.build.gradle;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;
import org.gradle.api.DomainObjectSet;
import org.gradle.api.NamedDomainObjectContainer;
import org.gradle.api.Project;

public class AppExtension {
  private final Project project;
  private final ProductFlavor defaultConfig;
  private final NamedDomainObjectContainer<BuildType> buildTypes;
  private final NamedDomainObjectContainer<ProductFlavor> productFlavors;
  private final DomainObjectSet<ApplicationVariant> applicationVariants;
  /** Variants of older Android plugins carry a scope with their packaging tasks. */
  private boolean variantScope = true;

  @Inject
  public AppExtension(Project project) {
    this.project = project;
    defaultConfig = project.getObjects().newInstance(ProductFlavor.class, "defaultConfig");
    buildTypes = project.getObjects().domainObjectContainer(BuildType.class);
    buildTypes.create("debug");
    buildTypes.create("release");
    productFlavors = project.getObjects().domainObjectContainer(ProductFlavor.class);
    applicationVariants = project.getObjects().domainObjectSet(ApplicationVariant.class);
  }

  public ProductFlavor getDefaultConfig() {
    return defaultConfig;
  }

  public NamedDomainObjectContainer<BuildType> getBuildTypes() {
    return buildTypes;
  }

  public NamedDomainObjectContainer<ProductFlavor> getProductFlavors() {
    return productFlavors;
  }

  public DomainObjectSet<ApplicationVariant> getApplicationVariants() {
    return applicationVariants;
  }

  public void setVariantScope(boolean variantScope) {
    this.variantScope = variantScope;
  }

  /** Makes the variants, as the Android plugin does once the project is evaluated. */
  public void createVariants() {
    List<List<ProductFlavor>> flavorLists = new ArrayList<>();
    // Each flavor alone makes one variant with each build type here, whereas the Android plugin
    // combines one flavor from each flavor dimension.
    productFlavors.forEach(flavor -> flavorLists.add(List.of(flavor)));
    if (flavorLists.isEmpty()) {
      flavorLists.add(List.of());
    }
    for (List<ProductFlavor> flavors : flavorLists) {
      for (BuildType buildType : buildTypes) {
        applicationVariants.add(
            new ApplicationVariant(project, defaultConfig, buildType, flavors, variantScope));
      }
    }
  }
}
