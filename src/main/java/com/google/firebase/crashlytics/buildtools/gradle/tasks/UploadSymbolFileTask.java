package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.CrashlyticsOptions;
import com.google.firebase.crashlytics.buildtools.api.SymbolFileService;
import com.google.firebase.crashlytics.buildtools.gradle.CrashlyticsPlugin;
import com.google.firebase.crashlytics.buildtools.gradle.GoogleAppIdUtils;
import com.google.firebase.crashlytics.buildtools.ndk.internal.breakpad.BreakpadSymbolFileService;
import com.google.firebase.crashlytics.buildtools.ndk.internal.csym.CsymSymbolFileService;

import org.gradle.api.DefaultTask;
import org.gradle.api.ProjectConfigurationException;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.provider.Property;
import org.gradle.api.tasks.InputDirectory;
import org.gradle.api.tasks.Internal;
import org.gradle.api.tasks.TaskAction;

public class UploadSymbolFileTask extends DefaultTask {
  /**
   * Returns the name of the UploadSymbolFileTask associated with the given variant.
   *
   * <p>This can be used to request this task without referencing the object directly, as would be
   * required to configure other properties.
   *
   * @param variantName Name of a variant for which a task name is requested.
   * @return The name of the UploadSymbolFileTask associated with the given variant.
   */
  public static String getTaskName(String variantName) {
    // The variant name is appended as given, e.g. "Release" gives
    // "uploadCrashlyticsSymbolFileRelease".
    return "uploadCrashlyticsSymbolFile" + variantName;
  }

  /**
   * As an input directory, its contents take part in Gradle's up-to-date checks.
   */
  @InputDirectory private final DirectoryProperty symbolFileDir;
  /** Resource root from which the Google app id is read. */
  @InputDirectory private final DirectoryProperty googleServicesResourceRoot;

  /**
   * Marked internal, so Gradle leaves this value out of up-to-date checks; changing only the
   * generator does not by itself make the task run again.
   */
  private final @Internal Property<String> symbolGeneratorString;

  public UploadSymbolFileTask() {
    symbolFileDir = getProject().getObjects().directoryProperty();

    googleServicesResourceRoot = getProject().getObjects().directoryProperty();

    symbolGeneratorString = getProject().getObjects().property(String.class);

    setGroup(CrashlyticsPlugin.CRASHLYTICS_TASK_GROUP);
    setDescription(
        "Upload native (NDK) symbol files to Crashlytics to symbolicate stack traces");
  }

  public final DirectoryProperty getSymbolFileDir() {
    return symbolFileDir;
  }

  public final DirectoryProperty getGoogleServicesResourceRoot() {
    return googleServicesResourceRoot;
  }

  public final Property<String> getSymbolGeneratorString() {
    return symbolGeneratorString;
  }

  @TaskAction
  public Object uploadSymbolFile() {
    // The app id is read before the generator is checked, so a missing id fails first.
    String googleAppId =
        GoogleAppIdUtils.getGoogleAppId(googleServicesResourceRoot.getAsFile().get());

    // An unset property falls back to the default generator, so the task runs without explicit
    // configuration.
    String symbolGenerator =
        symbolGeneratorString.getOrElse(CrashlyticsOptions.SYMBOL_GENERATOR_DEFAULT);

    SymbolFileService symbolFileService;
    if (CrashlyticsOptions.SYMBOL_GENERATOR_BREAKPAD.equals(symbolGenerator)) {
      symbolFileService = new BreakpadSymbolFileService();
    } else if (CrashlyticsOptions.SYMBOL_GENERATOR_CSYM.equals(symbolGenerator)) {
      symbolFileService = new CsymSymbolFileService();
    } else {
      // Any value other than the Breakpad or csym constant fails the task here, before any upload
      // starts; matching is exact.
      throw new ProjectConfigurationException(
          "Invalid Crashlytics NDK symbol generator: " + symbolGenerator, (Throwable) null);
    }

    return Buildtools.getInstance()
        .uploadNativeSymbolFiles(
            symbolFileDir.get().getAsFile(), googleAppId, symbolFileService);
  }
}
