/*
 * Gradle task that uploads a variant's mapping file to Crashlytics. Its properties are filled from
 * outside before it runs, and the mapping file is given through setMappingFileProvider. The action
 * reads the google_app_id from the google-services folder first, so a missing id fails the task
 * before the mapping file is touched. It then passes the file, its id, both app ids and the
 * Crashlytics build folder to the Buildtools singleton. With no output declared, Gradle never
 * counts the task up to date, so it uploads on every run.
 */
package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.gradle.CrashlyticsPlugin;
import com.google.firebase.crashlytics.buildtools.gradle.GoogleAppIdUtils;

import java.io.File;
import java.io.IOException;

import org.gradle.api.DefaultTask;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.provider.Property;
import org.gradle.api.provider.Provider;
import org.gradle.api.tasks.Input;
import org.gradle.api.tasks.InputDirectory;
import org.gradle.api.tasks.Internal;
import org.gradle.api.tasks.TaskAction;

public class UploadMappingFileTask extends DefaultTask {
  /** Returns the name of the UploadMappingFileTask of the given variant, e.g. "...FileRelease". */
  public static String getTaskName(String variantName) {
    return "uploadCrashlyticsMappingFile" + variantName;
  }

  @Input private final Property<String> mappingFileId;
  @InputDirectory private final DirectoryProperty googleServicesResourceRoot;
  @Input private final Property<String> applicationId;
  private final @Internal DirectoryProperty crashlyticsBuildDir;
  /** The variant's mapping file, or the file named in the extension. */
  private @Internal Provider<?> mappingFileProvider;

  public UploadMappingFileTask() {
    mappingFileId = getProject().getObjects().property(String.class);
    googleServicesResourceRoot = getProject().getObjects().directoryProperty();
    applicationId = getProject().getObjects().property(String.class);
    crashlyticsBuildDir = getProject().getObjects().directoryProperty();

    setGroup(CrashlyticsPlugin.getCRASHLYTICS_TASK_GROUP());
    setDescription("Uploads the obfuscation mapping file to Crashlytics to deobfuscate stack traces");
  }

  public final Property<String> getMappingFileId() {
    return mappingFileId;
  }

  public final DirectoryProperty getGoogleServicesResourceRoot() {
    return googleServicesResourceRoot;
  }

  public final Property<String> getApplicationId() {
    return applicationId;
  }

  public final DirectoryProperty getCrashlyticsBuildDir() {
    return crashlyticsBuildDir;
  }

  public Provider<?> getMappingFileProvider() {
    return mappingFileProvider;
  }

  /**
   * This is a plain field, not a Gradle property: it stays null until this setter is called, and
   * until then the action fails at mappingFileProvider.get().
   */
  public void setMappingFileProvider(Provider<?> mappingFileProvider) {
    this.mappingFileProvider = mappingFileProvider;
  }

  @TaskAction
  public void uploadMappingFile() throws IOException {
    String googleAppId =
        GoogleAppIdUtils.getGoogleAppId(googleServicesResourceRoot.getAsFile().get());
    // The provider may give a file collection, a regular file or a path; files() takes each.
    File mappingFile = getProject().files(mappingFileProvider.get()).getSingleFile();
    // getSingleFile above throws unless the provider names exactly one file.
    Buildtools.getInstance()
        .uploadMappingFile(
            mappingFile,
            mappingFileId.get(),
            googleAppId,
            applicationId.get(),
            crashlyticsBuildDir.getAsFile().get());
  }
}
