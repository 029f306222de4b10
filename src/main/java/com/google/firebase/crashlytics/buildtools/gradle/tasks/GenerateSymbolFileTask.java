/*
 * Registers, for each variant, a Gradle task that turns unstripped native libraries into
 * Crashlytics symbol files, with Breakpad or csym as the generator property names.
 * registerAndConfigure resolves the variant's values first, and the lazy configuration block
 * copies them into the task's properties when Gradle creates the task. The task action then reads
 * those properties and hands both folders and the chosen SymbolFileService to the Buildtools
 * singleton. The annotations on the fields decide what Gradle compares in its up-to-date check.
 */
package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.CrashlyticsOptions;
import com.google.firebase.crashlytics.buildtools.api.SymbolFileService;
import com.google.firebase.crashlytics.buildtools.gradle.CrashlyticsExtension;
import com.google.firebase.crashlytics.buildtools.gradle.CrashlyticsPlugin;
import com.google.firebase.crashlytics.buildtools.gradle.ProjectVariantState;
import com.google.firebase.crashlytics.buildtools.ndk.internal.breakpad.BreakpadSymbolFileService;
import com.google.firebase.crashlytics.buildtools.ndk.internal.csym.CsymSymbolFileService;

import java.io.IOException;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.gradle.api.DefaultTask;
import org.gradle.api.Project;
import org.gradle.api.ProjectConfigurationException;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.provider.Property;
import org.gradle.api.tasks.Input;
import org.gradle.api.tasks.InputDirectory;
import org.gradle.api.tasks.Internal;
import org.gradle.api.tasks.OutputDirectory;
import org.gradle.api.tasks.TaskAction;
import org.gradle.api.tasks.TaskProvider;

public class GenerateSymbolFileTask extends DefaultTask {
  /** Returns the name of the GenerateSymbolFileTask of the given variant, e.g. "...FileRelease". */
  public static String getTaskName(String variantName) {
    return "generateCrashlyticsSymbolFile" + variantName;
  }

  /**
   * Registers the task of the variant: the unstripped libraries of the extension, or those the NDK
   * build merges, go to a symbol file folder under the Crashlytics build directory.
   */
  public static TaskProvider<GenerateSymbolFileTask> registerAndConfigure(
      Project project, ProjectVariantState.Provider variantState) {
    // These values are read when register is called and are captured by the configuration block,
    // which Gradle runs only once the task is needed.
    Object variant = variantState.getProvidedVariant();
    String taskAffix = CrashlyticsPlugin.taskAffixForVariant(variant);
    Object dirName = InvokerHelper.getProperty(variant, "dirName");
    TaskProvider ndkTask = CrashlyticsPlugin.getNdkDependencyOrNull(project, variant, taskAffix);
    CrashlyticsExtension extension = variantState.getProvidedExtension();
    String symbolGenerator = CrashlyticsPlugin.resolveSymbolGeneratorProperty(variantState);
    RegularFileProperty breakpadBinary = CrashlyticsPlugin.resolveBreakpadBinaryProperty(variantState);
    return project
        .getTasks()
        .register(
            getTaskName(taskAffix),
            GenerateSymbolFileTask.class,
            task -> {
              // A path set in the extension is resolved by project.file against the project
              // directory, so "build/native/release" becomes <projectDir>/build/native/release;
              // otherwise, for dirName "release",
              // build/intermediates/merged_native_libs/release/out/lib is used.
              if (extension.getUnstrippedNativeLibsDir() != null) {
                task.getUnstrippedNativeLibsDir()
                    .set(project.file(extension.getUnstrippedNativeLibsDir()));
              } else {
                task.getUnstrippedNativeLibsDir()
                    .set(
                        project
                            .getLayout()
                            .getBuildDirectory()
                            .dir("intermediates/merged_native_libs/" + dirName + "/out/lib"));
              }
              // With no NDK task, nothing is ordered before this one, and the folder must already
              // exist, because Gradle checks an @InputDirectory when the task runs.
              if (ndkTask != null) {
                task.dependsOn(ndkTask);
              }
              task.getSymbolGenerator().set(symbolGenerator);
              task.getBreakpadBinary().set(breakpadBinary);
              task.getSymbolFileOutputDir()
                  .set(CrashlyticsPlugin.getCrashlyticsBuildDir(project, "nativeSymbols/" + dirName));
            });
  }

  @InputDirectory private final DirectoryProperty unstrippedNativeLibsDir;
  @Input private final Property<String> symbolGenerator;
  private final @Internal RegularFileProperty breakpadBinary;
  /**
   * Gradle creates this folder before the action runs.
   */
  @OutputDirectory private final DirectoryProperty symbolFileOutputDir;

  public GenerateSymbolFileTask() {
    unstrippedNativeLibsDir = getProject().getObjects().directoryProperty();
    symbolGenerator = getProject().getObjects().property(String.class);
    breakpadBinary = getProject().getObjects().fileProperty();
    symbolFileOutputDir = getProject().getObjects().directoryProperty();

    setGroup(CrashlyticsPlugin.getCRASHLYTICS_TASK_GROUP());
    setDescription("Generates native (NDK) symbol files for Crashlytics");
  }

  public final DirectoryProperty getUnstrippedNativeLibsDir() {
    return unstrippedNativeLibsDir;
  }

  public final Property<String> getSymbolGenerator() {
    return symbolGenerator;
  }

  public final RegularFileProperty getBreakpadBinary() {
    return breakpadBinary;
  }

  public final DirectoryProperty getSymbolFileOutputDir() {
    return symbolFileOutputDir;
  }

  @TaskAction
  public void generateSymbolFile() throws IOException {
    SymbolFileService symbolFileService;
    // An unset generator makes get() throw before any comparison; the Breakpad binary is optional
    // and is passed as null when unset.
    if (CrashlyticsOptions.SYMBOL_GENERATOR_BREAKPAD.equals(symbolGenerator.get())) {
      symbolFileService = new BreakpadSymbolFileService(breakpadBinary.getAsFile().getOrNull());
    } else if (CrashlyticsOptions.SYMBOL_GENERATOR_CSYM.equals(symbolGenerator.get())) {
      symbolFileService = new CsymSymbolFileService();
    } else {
      // Any other name fails only when the task executes, with no cause attached.
      throw new ProjectConfigurationException(
          "Invalid Crashlytics NDK symbol generator: " + symbolGenerator.get(), (Throwable) null);
    }
    // The libraries' folder, the output folder and the chosen service go to the Buildtools
    // singleton.
    Buildtools.getInstance()
        .generateNativeSymbolFiles(
            unstrippedNativeLibsDir.getAsFile().get(),
            symbolFileOutputDir.getAsFile().get(),
            symbolFileService);
  }
}
