// Stand-in, in stubs/, for the Android Gradle plugin's application variant: the members the
// Crashlytics plugin reads, and the packaging tasks assemble<Variant> and bundle<Variant>.
package com.android.build.gradle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.gradle.api.Project;
import org.gradle.api.file.FileCollection;
import org.gradle.api.provider.Provider;
import org.gradle.api.tasks.TaskProvider;

public class ApplicationVariant {
  private final Project project;
  private final String name;
  private final String dirName;
  private final BuildType buildType;
  private final List<ProductFlavor> productFlavors;
  private final String applicationId;
  private final List<TaskProvider<?>> externalNativeBuildProviders = new ArrayList<>();
  private final List<FileCollection> generatedResFolders = new ArrayList<>();
  private final Map<String, TaskProvider<?>> packagingTasks = new HashMap<>();
  private final Object variantData;

  ApplicationVariant(
      Project project,
      ProductFlavor defaultConfig,
      BuildType buildType,
      List<ProductFlavor> productFlavors,
      boolean variantScope) {
    this.project = project;
    this.buildType = buildType;
    this.productFlavors = productFlavors;
    String flavor = productFlavors.isEmpty() ? "" : productFlavors.get(0).getName();
    name = flavor.isEmpty() ? buildType.getName() : flavor + capitalize(buildType.getName());
    dirName = flavor.isEmpty() ? buildType.getName() : flavor + "/" + buildType.getName();
    String id = defaultConfig.getApplicationId();
    if (!productFlavors.isEmpty() && productFlavors.get(0).getApplicationId() != null) {
      id = productFlavors.get(0).getApplicationId();
    }
    applicationId = id;
    String affix = capitalize(name);
    packagingTasks.put("assembleTask", project.getTasks().register("assemble" + affix));
    packagingTasks.put("bundleTask", project.getTasks().register("bundle" + affix));
    // The native build task is picked up only if the build registered externalNativeBuild<Variant>
    // before createVariants runs, whereas the Android plugin makes that task itself for projects
    // with native code.
    if (project.getTasks().getNames().contains("externalNativeBuild" + affix)) {
      externalNativeBuildProviders.add(project.getTasks().named("externalNativeBuild" + affix));
    }
    // Newer Android plugins hand out variant data without a scope.
    variantData = variantScope ? new VariantData(packagingTasks) : new Object();
  }

  private static String capitalize(String s) {
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public String getName() {
    return name;
  }

  public String getDirName() {
    return dirName;
  }

  public BuildType getBuildType() {
    return buildType;
  }

  public List<ProductFlavor> getProductFlavors() {
    return productFlavors;
  }

  public String getApplicationId() {
    return applicationId;
  }

  /** The mapping file that the variant's obfuscation task writes. */
  public Provider<FileCollection> getMappingFileProvider() {
    return project.provider(
        () ->
            project.files(
                new File(project.getBuildDir(), "outputs/mapping/" + dirName + "/mapping.txt")));
  }

  public List<TaskProvider<?>> getExternalNativeBuildProviders() {
    return externalNativeBuildProviders;
  }

  public void registerGeneratedResFolders(FileCollection folders) {
    generatedResFolders.add(folders);
  }

  public List<FileCollection> getGeneratedResFolders() {
    return generatedResFolders;
  }

  public Object getVariantData() {
    return variantData;
  }

  /** Hooks a task to run after the variant's packaging tasks. */
  public void register(Object task) {
    packagingTasks.values().forEach(packaging -> packaging.configure(t -> t.finalizedBy(task)));
  }

  public static class VariantData {
    public final Scope scope;

    VariantData(Map<String, TaskProvider<?>> taskContainer) {
      scope = new Scope(taskContainer);
    }
  }

  public static class Scope {
    public final Map<String, TaskProvider<?>> taskContainer;

    Scope(Map<String, TaskProvider<?>> taskContainer) {
      this.taskContainer = taskContainer;
    }
  }
}
