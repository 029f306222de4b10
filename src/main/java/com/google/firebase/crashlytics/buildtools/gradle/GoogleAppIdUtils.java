/*
 * Builds the path of a variant's google-services resource folder, and reads the google_app_id
 * string from the values files under it, failing the build when none holds one.
 */
package com.google.firebase.crashlytics.buildtools.gradle;

import com.google.firebase.crashlytics.buildtools.Buildtools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.gradle.api.GradleException;
import org.gradle.api.Project;
import org.gradle.api.file.Directory;
import org.gradle.api.provider.Provider;

/** Finds the Google app id that the google-services plugin generates for a variant. */
public class GoogleAppIdUtils {
  /**
   * For example, <string name="google_app_id" translatable="false"> 1:23:android:ab </string>
   * matches with the group " 1:23:android:ab ", which is trimmed on return; name must be the first
   * attribute, in double quotes.
   */
  private static final Pattern GOOGLE_APP_ID =
      Pattern.compile("<string name=\"google_app_id\"[^>]*>([^<]+)<");

  /** The google-services resource root of the variant: generated/res/google-services/dirName. */
  public static Provider<Directory> getGoogleServicesResourceRoot(Project project, Object variant) {
    // dirName is read as a Groovy property of whatever object the variant is.
    return project
        .getLayout()
        .getBuildDirectory()
        .dir("generated/res/google-services/" + InvokerHelper.getProperty(variant, "dirName"));
  }

  /** The google_app_id in the values of the given resource root; refused when absent. */
  public static String getGoogleAppId(File resourceRoot) {
    // listFiles gives null when values is missing, and the first file in listing order that
    // matches wins.
    File[] valuesFiles = new File(resourceRoot, "values").listFiles();
    if (valuesFiles != null) {
      for (File values : valuesFiles) {
        try {
          Matcher m = GOOGLE_APP_ID.matcher(Files.readString(values.toPath()));
          if (m.find()) {
            Buildtools.logD("Found google_app_id " + m.group(1) + " in " + values);
            return m.group(1).trim();
          }
        } catch (IOException e) {
          throw new GradleException("Could not read " + values, e);
        }
      }
    }
    throw new GradleException(
        "The Crashlytics build ID is missing a google_app_id under "
            + resourceRoot
            + ". Make sure the Google Services plugin is applied and configured.");
  }
}
