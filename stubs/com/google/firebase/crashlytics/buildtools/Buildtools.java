// Stand-in, in stubs/, for the build-tools library that the Gradle plugin calls (not used: it is
// its maker's). Written from the plugin's calls: mapping file ids, the values XML that carries one,
// native symbol files, and uploads over HTTP to the endpoint that the system property
// com.google.firebase.crashlytics.uploadUrl names.
package com.google.firebase.crashlytics.buildtools;

import com.google.firebase.crashlytics.buildtools.api.SymbolFileService;
import com.google.firebase.crashlytics.buildtools.log.CrashlyticsLogger;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public final class Buildtools {
  public static final String DUMMY_MAPPING_ID = "00000000000000000000000000000000";
  public static final String MAPPING_FILE_ID_RESOURCE =
      "com.google.firebase.crashlytics.mapping_file_id";
  public static final String UPLOAD_URL_PROPERTY = "com.google.firebase.crashlytics.uploadUrl";
  private static final String DEFAULT_UPLOAD_URL = "https://firebasecrashlyticssymbols.googleapis.com/v1";

  private static final Buildtools INSTANCE = new Buildtools();
  private static CrashlyticsLogger logger;
  private String clientInfo = "unknown";

  public static Buildtools getInstance() {
    return INSTANCE;
  }

  public static void setLogger(CrashlyticsLogger crashlyticsLogger) {
    logger = crashlyticsLogger;
  }

  public static void logD(String msg) {
    if (logger != null) logger.logD(msg);
  }

  public static void logI(String msg) {
    if (logger != null) logger.logI(msg);
  }

  public static void logW(String msg, Throwable t) {
    if (logger != null) logger.logW(msg, t);
  }

  public void setBuildtoolsClientInfo(String title, String version) {
    clientInfo = title + "/" + version;
  }

  public String generateMappingFileId() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  public void injectMappingFileIdIntoResource(File valuesXml, String mappingFileId)
      throws IOException {
    Files.createDirectories(valuesXml.getParentFile().toPath());
    Files.writeString(
        valuesXml.toPath(),
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n  <string name=\""
            + MAPPING_FILE_ID_RESOURCE
            + "\" translatable=\"false\">"
            + mappingFileId
            + "</string>\n</resources>\n");
    logD("Injected mapping file id " + mappingFileId + " into " + valuesXml);
  }

  /** Gzips the mapping file into workDir and uploads it under its id. */
  public void uploadMappingFile(
      File mappingFile, String mappingFileId, String googleAppId, String applicationId, File workDir)
      throws IOException {
    File gzipped = new File(workDir, "mappings/" + mappingFileId + ".txt.gz");
    Files.createDirectories(gzipped.getParentFile().toPath());
    try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(gzipped.toPath()))) {
      Files.copy(mappingFile.toPath(), out);
    }
    Map<String, String> headers = new TreeMap<>();
    headers.put("X-Crashlytics-Google-App-Id", googleAppId);
    headers.put("X-Crashlytics-Mapping-File-Id", mappingFileId);
    headers.put("X-Crashlytics-Package-Name", applicationId);
    post("/mappingfiles", headers, gzipped);
  }

  /**
   * Writes one symbol file for each native library found under unstrippedDir, in the output folder
   * of the same relative path (its ABI folder), so that one library built for several ABIs keeps
   * each symbol file.
   */
  public void generateNativeSymbolFiles(File unstrippedDir, File outputDir, SymbolFileService service)
      throws IOException {
    Files.createDirectories(outputDir.toPath());
    for (File library : filesUnder(unstrippedDir, ".so")) {
      logD("Generating " + service.getSymbolFileType() + " symbol file for " + library);
      File abiDir = new File(outputDir, relativePath(unstrippedDir, library.getParentFile()));
      Files.createDirectories(abiDir.toPath());
      service.generateSymbolFile(library, abiDir);
    }
  }

  /** Uploads each symbol file of the service's type found under symbolFileDir, named by its path there. */
  public boolean uploadNativeSymbolFiles(
      File symbolFileDir, String googleAppId, SymbolFileService service) {
    List<File> files;
    try {
      files = symbolFileDir.isDirectory() ? filesUnder(symbolFileDir, "." + service.getSymbolFileType()) : List.of();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    if (files.isEmpty()) {
      logW("No " + service.getSymbolFileType() + " symbol files found in " + symbolFileDir, null);
      return false;
    }
    for (File file : files) {
      Map<String, String> headers = new TreeMap<>();
      headers.put("X-Crashlytics-Google-App-Id", googleAppId);
      headers.put("X-Crashlytics-Symbol-Type", service.getSymbolFileType());
      headers.put("X-Crashlytics-File-Name", relativePath(symbolFileDir, file));
      try {
        post("/symbols", headers, file);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return true;
  }

  /** The files under dir, at any depth, whose names end with suffix. */
  private static List<File> filesUnder(File dir, String suffix) throws IOException {
    try (var walk = Files.walk(dir.toPath())) {
      return walk.map(p -> p.toFile()).filter(f -> f.isFile() && f.getName().endsWith(suffix)).toList();
    }
  }

  private static String relativePath(File dir, File file) {
    return dir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
  }

  private void post(String path, Map<String, String> headers, File body) throws IOException {
    URL url = new URL(System.getProperty(UPLOAD_URL_PROPERTY, DEFAULT_UPLOAD_URL) + path);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.setRequestProperty("User-Agent", clientInfo);
    headers.forEach(conn::setRequestProperty);
    try (OutputStream out = conn.getOutputStream()) {
      Files.copy(body.toPath(), out);
    }
    int code = conn.getResponseCode();
    if (code / 100 != 2) {
      throw new IOException("Upload of " + body.getName() + " to " + url + " failed: HTTP " + code);
    }
    logI("Uploaded " + body.getName() + " to " + url);
  }
}
