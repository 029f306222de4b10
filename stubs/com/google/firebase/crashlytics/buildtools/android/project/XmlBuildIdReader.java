// Stand-in, in stubs/, for the build-tools library's reader of the injected mapping file id.
package com.google.firebase.crashlytics.buildtools.android.project;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlBuildIdReader {
  private static final Pattern ID =
      Pattern.compile(
          "<string name=\"" + Pattern.quote(Buildtools.MAPPING_FILE_ID_RESOURCE) + "\"[^>]*>([^<]*)<");

  private final String xml;

  private XmlBuildIdReader(String xml) {
    this.xml = xml;
  }

  public static XmlBuildIdReader create(File valuesXml) throws IOException {
    return new XmlBuildIdReader(Files.readString(valuesXml.toPath()));
  }

  public static XmlBuildIdReader create(String valuesXml) {
    return new XmlBuildIdReader(valuesXml);
  }

  /** The id written in the values XML, or null when it holds none. */
  public String getBuildId() {
    Matcher m = ID.matcher(xml);
    return m.find() ? m.group(1).trim() : null;
  }
}
