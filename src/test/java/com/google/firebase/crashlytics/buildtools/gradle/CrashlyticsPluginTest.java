/*
 * Gradle tests of the Crashlytics plugin on ProjectBuilder projects. Each test applies the Android
 * app plugin, sets crashlytics values on the default config, build types or flavors, calls
 * createVariants so the plugin registers its per-variant tasks, then inspects or runs those tasks.
 * run executes a task's actions directly, with no dependency ordering, so tests call tasks in the
 * order they need: inject before upload, generate before upload. Uploads go to a StandInServer
 * whose URL is set in Buildtools.UPLOAD_URL_PROPERTY; the files it receives land under the temp
 * folder's server directory.
 */
package com.google.firebase.crashlytics.buildtools.gradle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.build.gradle.AppExtension;
import com.android.build.gradle.AppPlugin;
import com.android.build.gradle.ApplicationVariant;
import com.android.build.gradle.LibraryExtension;
import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.android.project.XmlBuildIdReader;
import com.google.firebase.crashlytics.buildtools.gradle.tasks.InjectMappingFileIdTask;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.internal.TaskInternal;
import org.gradle.api.internal.TaskOutputsInternal;
import org.gradle.api.plugins.ExtensionAware;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.StandInServer;

public class CrashlyticsPluginTest {
  /**
   * Each test gets fresh folders that are removed afterwards, so projects built in one test never
   * see another test's outputs.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * project and android always hold the most recently built project; every helper below acts on
   * whichever project newAndroidProject made last.
   */
  private Project project;
  private AppExtension android;

  private Project newAndroidProject() throws Exception {
    return newAndroidProject(tmp.newFolder());
  }

  private Project newAndroidProject(File dir) {
    // Each call replaces both fields, so a test can build a second project partway through and
    // later lookups reach the new one.
    project = ProjectBuilder.builder().withProjectDir(dir).build();
    project.getPluginManager().apply(AppPlugin.class);
    android = project.getExtensions().getByType(AppExtension.class);
    android.getDefaultConfig().setApplicationId("com.example.news");
    return project;
  }

  /**
   * The plugin attaches its own extension under EXTENSION_NAME to each DSL object, whether default
   * config, build type or flavor; casting anything that isn't ExtensionAware throws
   * ClassCastException.
   */
  private CrashlyticsExtension extensionOf(Object dsl) {
    return (CrashlyticsExtension)
        ((ExtensionAware) dsl).getExtensions().getByName(CrashlyticsExtension.EXTENSION_NAME);
  }

  @SuppressWarnings("unchecked")
  private static void run(Task task) {
    // Actions run in their declared order with no up-to-date check and no dependent tasks, so a
    // missing input fails here rather than being produced first.
    for (Action<? super Task> action : task.getActions()) {
      action.execute(task);
    }
  }

  private static void runAll(Project project, String... taskNames) {
    for (String name : taskNames) {
      run(project.getTasks().getByName(name));
    }
  }

  private void writeGoogleServices(String dirName) throws Exception {
    // Writes google_app_id 1:42:android:abc at the path where the google-services plugin puts its
    // generated values; the upload paths checked below contain that same id.
    File values = project.file("build/generated/res/google-services/" + dirName + "/values/values.xml");
    values.getParentFile().mkdirs();
    Files.writeString(
        values.toPath(),
        "<resources><string name=\"google_app_id\" translatable=\"false\">1:42:android:abc</string></resources>");
  }

  private StandInServer startServer() throws Exception {
    StandInServer server = new StandInServer(0, tmp.newFolder("server")).start();
    // The tasks read this property to find the upload endpoint, so it must be set before any
    // upload task runs.
    System.setProperty(Buildtools.UPLOAD_URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/v1");
    return server;
  }

  private File serverFile(String path) {
    // Maps a path on the server side to the file the server stored under tmp/server.
    return new File(tmp.getRoot(), "server/" + path);
  }

  @Test
  public void applyCreatesExtensionsAndRegistersVariantTasks() throws Exception {
    newAndroidProject();
    android.getProductFlavors().create("free");
    // The extra properties are set before the plugin is applied because it reads them at apply
    // time; getSuppressWarnings below confirms that the upper-case TRUE was accepted.
    project.getExtensions().getExtraProperties().set("com.google.firebase.crashlytics.logDebug", "LIFECYCLE");
    project.getExtensions().getExtraProperties().set("com.google.firebase.crashlytics.suppressWarnings", "TRUE");
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    // Variant tasks exist only after createVariants, which has to come after the plugin is
    // applied.
    android.createVariants();

    assertTrue(CrashlyticsPlugin.getSuppressWarnings());
    for (Object dsl :
        List.of(
            android.getDefaultConfig(),
            android.getBuildTypes().getByName("release"),
            android.getProductFlavors().getByName("free"))) {
      // Each DSL object's crashlytics extension carries its own nested symbolGenerator extension.
      assertNotNull(
          ((ExtensionAware) extensionOf(dsl)).getExtensions().findByName("symbolGenerator"));
    }
    // Task names append the flavor and the build type, each capitalised: free plus Release gives
    // FreeRelease.
    assertNotNull(project.getTasks().findByName("injectCrashlyticsMappingFileIdFreeRelease"));
    assertNotNull(project.getTasks().findByName("injectCrashlyticsMappingFileIdFreeDebug"));
    // No obfuscation and no flag: no upload task.
    assertNull(project.getTasks().findByName("uploadCrashlyticsMappingFileFreeRelease"));
  }

  @Test
  public void applyRefusesProjectsWithoutAndroidAppPlugin() throws Exception {
    Project plain = ProjectBuilder.builder().withProjectDir(tmp.newFolder()).build();
    try {
      // Gradle wraps the plugin's exception, so the message is checked on the cause; this project
      // has no android extension at all.
      plain.getPluginManager().apply("com.google.firebase.crashlytics");
      fail();
    } catch (Exception e) {
      assertTrue(e.getCause().getMessage().contains("without an Android plugin"));
    }
    Project library = ProjectBuilder.builder().withProjectDir(tmp.newFolder()).build();
    // Only a library-type android extension is added here, and that is refused too.
    library.getExtensions().create("android", LibraryExtension.class, library);
    try {
      library.getPluginManager().apply("com.google.firebase.crashlytics");
      fail();
    } catch (Exception e) {
      assertTrue(e.getCause().getMessage().contains("library project is unsupported"));
    }
  }

  @Test
  public void mergedExtensionTakesDefaultThenBuildTypeThenFlavor() throws Exception {
    newAndroidProject();
    android.getProductFlavors().create("free");
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    extensionOf(android.getDefaultConfig()).setMappingFile("default.txt");
    extensionOf(android.getDefaultConfig()).setNativeSymbolUploadEnabled(false);
    extensionOf(android.getDefaultConfig()).setStrippedNativeLibsDir("stripped");
    extensionOf(android.getBuildTypes().getByName("release")).setMappingFile("release.txt");
    extensionOf(android.getBuildTypes().getByName("release")).setMappingFileUploadEnabled(false);
    extensionOf(android.getProductFlavors().getByName("free")).setMappingFileUploadEnabled(true);
    android.createVariants();

    // Worked merge for freeRelease: the mapping file default.txt is replaced by release's
    // release.txt; upload goes from release's false to the flavor's true; native upload stays
    // false and the stripped dir stays stripped, because neither the build type nor the flavor
    // sets them. The flavor overrides the build type, which overrides the default.
    CrashlyticsExtension merged =
        new ProjectVariantState.Provider(project, variant("freeRelease")).getProvidedExtension();
    assertEquals("release.txt", merged.getMappingFile());
    assertEquals(Boolean.TRUE, merged.getMappingFileUploadEnabled());
    assertEquals(Boolean.FALSE, merged.getNativeSymbolUploadEnabled());
    assertEquals("stripped", merged.getStrippedNativeLibsDir());
  }

  /** Configures, as one build does, an app whose release build obfuscates. */
  private void obfuscatingBuild(File dir) {
    newAndroidProject(dir);
    android.getBuildTypes().getByName("release").setMinifyEnabled(true);
    // An empty task with this name is registered so that a task by that name exists when the
    // plugin configures the release variant, whose minification is turned on above.
    project.getTasks().register("minifyReleaseWithR8");
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    android.createVariants();
  }

  @Test
  public void injectWritesFreshIdWhenObfuscatingAndIsUpToDateOnlyForThatId() throws Exception {
    obfuscatingBuild(tmp.newFolder());

    Task inject = project.getTasks().getByName("injectCrashlyticsMappingFileIdRelease");
    // Before its first run the task has no outputs, so it can't be up to date.
    assertFalse(upToDate(inject));
    run(inject);
    File values =
        project.file("build/generated/crashlytics/res/release/values/com_crashlytics_build_id.xml");
    String id = XmlBuildIdReader.create(values).getBuildId();
    // A minified build gets a generated 32-character id that differs from DUMMY_MAPPING_ID.
    assertEquals(32, id.length());
    assertNotEquals(Buildtools.DUMMY_MAPPING_ID, id);
    // The task's output folder is added as the variant's first generated resource folder, which is
    // how the id reaches the app's resources.
    assertEquals(
        project.file("build/generated/crashlytics/res/release"),
        variant("release").getGeneratedResFolders().get(0).getSingleFile());

    // Debug neither obfuscates nor asks for upload: the dummy id, and no upload task.
    run(project.getTasks().getByName("injectCrashlyticsMappingFileIdDebug"));
    File debugValues =
        project.file("build/generated/crashlytics/res/debug/values/com_crashlytics_build_id.xml");
    assertEquals(Buildtools.DUMMY_MAPPING_ID, XmlBuildIdReader.create(debugValues).getBuildId());
    assertNull(project.getTasks().findByName("uploadCrashlyticsMappingFileDebug"));

    // The next build reads the ids written: debug's is the same, release gets a fresh one.
    obfuscatingBuild(project.getProjectDir());
    // Rebuilding over the same directory reuses the files written above: the debug id is the fixed
    // dummy, so its output still matches, while release generates a new id each build and so is
    // never up to date.
    assertTrue(upToDate(project.getTasks().getByName("injectCrashlyticsMappingFileIdDebug")));
    assertFalse(upToDate(project.getTasks().getByName("injectCrashlyticsMappingFileIdRelease")));
  }

  @Test
  public void uploadSendsMappingFileWithIdAndRunsAfterPackaging() throws Exception {
    newAndroidProject();
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    // Without minification, an upload task is created only because this flag is set on the release
    // build type.
    extensionOf(android.getBuildTypes().getByName("release")).setMappingFileUploadEnabled(true);
    android.createVariants();
    writeGoogleServices("release");
    // The mapping file sits at the default release mapping output path, holding one mapping line.
    File mapping = project.file("build/outputs/mapping/release/mapping.txt");
    mapping.getParentFile().mkdirs();
    Files.writeString(mapping.toPath(), "com.example.Main -> a:\n");

    StandInServer server = startServer();
    try {
      // Inject has to run first, since the upload sends the id it produced; the server is stopped
      // even if a task throws.
      runAll(project, "injectCrashlyticsMappingFileIdRelease", "uploadCrashlyticsMappingFileRelease");
    } finally {
      server.stop();
    }
    String id =
        ((InjectMappingFileIdTask) project.getTasks().getByName("injectCrashlyticsMappingFileIdRelease"))
            .getMappingFileId()
            .get();
    // The server stored the mapping byte for byte under mappings, the app id, then the mapping id
    // with .txt.
    assertEquals(
        "com.example.Main -> a:\n",
        Files.readString(serverFile("mappings/1:42:android:abc/" + id + ".txt").toPath()));
    // Upload is a finalizer of assembleRelease, so it runs after packaging rather than before it.
    assertTrue(
        project.getTasks().getByName("assembleRelease").getFinalizedBy().getDependencies(null)
            .contains(project.getTasks().getByName("uploadCrashlyticsMappingFileRelease")));
  }

  @Test
  public void explicitMappingFileIsADependencyAndNeedsAVariantScope() throws Exception {
    newAndroidProject();
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    CrashlyticsExtension release = extensionOf(android.getBuildTypes().getByName("release"));
    release.setMappingFileUploadEnabled(true);
    release.setMappingFile("proguard/mapping.txt");
    android.createVariants();
    Task assemble = project.getTasks().getByName("assembleRelease");
    // With an explicit mappingFile the upload becomes a dependency of assembleRelease instead of a
    // finalizer.
    assertTrue(
        assemble.getTaskDependencies().getDependencies(assemble)
            .contains(project.getTasks().getByName("uploadCrashlyticsMappingFileRelease")));

    newAndroidProject();
    // With variant scope turned off, the explicit mapping file is refused as soon as variants are
    // created.
    android.setVariantScope(false);
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    extensionOf(android.getBuildTypes().getByName("release")).setMappingFile("proguard/mapping.txt");
    extensionOf(android.getBuildTypes().getByName("release")).setMappingFileUploadEnabled(true);
    try {
      android.createVariants();
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().contains("mappingFile parameter is incompatible"));
    }
  }

  /** An unstripped native library: the JVM's own, which is an ELF file of this machine. */
  private File unstrippedLibs() throws Exception {
    // The folder layout is unstripped/<abi>/libnews.so, and the root is returned so the plugin
    // sees the ABI subfolders; this needs a JDK that ships lib/libjli.so.
    File libs = tmp.newFolder("unstripped", "arm64-v8a");
    File jli = new File(System.getProperty("java.home"), "lib/libjli.so");
    Files.copy(jli.toPath(), new File(libs, "libnews.so").toPath());
    return libs.getParentFile();
  }

  private void enableNative(Object unstrippedDir) {
    // Only the release build type is set up; null is accepted here so that the refusal of a
    // missing folder can be tested.
    CrashlyticsExtension release = extensionOf(android.getBuildTypes().getByName("release"));
    release.setNativeSymbolUploadEnabled(true);
    release.setUnstrippedNativeLibsDir(unstrippedDir);
  }

  @Test
  public void nativeSymbolsAreGeneratedAndUploaded() throws Exception {
    newAndroidProject();
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    File unstripped = unstrippedLibs();
    File x86 = new File(unstripped, "x86_64");
    x86.mkdirs();
    // A second ABI folder holds a different library under the same file name.
    Files.copy(new File(System.getProperty("java.home"), "lib/libjava.so").toPath(), new File(x86, "libnews.so").toPath());
    enableNative(unstripped);
    android.createVariants();
    writeGoogleServices("release");

    StandInServer server = startServer();
    try {
      runAll(project, "generateCrashlyticsSymbolFileRelease", "uploadCrashlyticsSymbolFileRelease");
    } finally {
      server.stop();
    }
    String csym = Files.readString(serverFile("symbols/1:42:android:abc/arm64-v8a/libnews.so.cSYM").toPath());
    // The first line is code_mapping, a tab and the library name, followed by lines of two hex
    // fields and a symbol name.
    assertTrue(csym, csym.matches("(?s)code_mapping\tlibnews.so.*\n[0-9a-f]+\t[0-9a-f]+\t\\w+.*"));
    // The same library name in a second ABI folder, with other functions, keeps its own file.
    String otherAbi = Files.readString(serverFile("symbols/1:42:android:abc/x86_64/libnews.so.cSYM").toPath());
    // JNI_OnLoad appears only in the x86_64 file, so each ABI's symbol file comes from its own
    // library and not from the arm64 copy.
    assertTrue(otherAbi, otherAbi.contains("\tJNI_OnLoad") && !csym.contains("\tJNI_OnLoad"));
  }

  @Test
  public void breakpadGeneratorRunsTheResolvedBinary() throws Exception {
    newAndroidProject();
    File dumpSyms = new File(project.getRootDir(), "tools/dump_syms");
    dumpSyms.getParentFile().mkdirs();
    // The script prints a MODULE line built from the basename of its first argument; it has to be
    // executable for the task to run it.
    Files.writeString(dumpSyms.toPath(), "#!/bin/sh\necho \"MODULE Linux $(basename $1)\"\n");
    dumpSyms.setExecutable(true);
    project.getExtensions().getExtraProperties().set("com.google.firebase.crashlytics.symbolGenerator", "breakpad");
    // Both properties are set before apply, and the binary path is given relative to the project.
    project.getExtensions().getExtraProperties().set("com.google.firebase.crashlytics.breakpadBinary", "tools/dump_syms");
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    enableNative(unstrippedLibs());
    android.createVariants();

    runAll(project, "generateCrashlyticsSymbolFileRelease");
    // Output equal to the script's stdout shows the task ran the configured binary on the library
    // path and saved its output under nativeSymbols/<variant>/<abi>/<lib>.sym.
    assertEquals(
        "MODULE Linux libnews.so\n",
        Files.readString(project.file("build/crashlytics/nativeSymbols/release/arm64-v8a/libnews.so.sym").toPath()));
  }

  @Test
  public void nativeSettingsAreRefused() throws Exception {
    // No NDK build task and no unstripped folder.
    newAndroidProject();
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    enableNative(null);
    try {
      android.createVariants();
      fail();
    } catch (Exception e) {
      // With no NDK build task and a null unstripped dir, createVariants itself fails and names
      // the missing setting.
      assertTrue(e.getMessage().contains("unstrippedNativeLibsDir"));
    }
    // The old useBreakpad property, whatever its value.
    newAndroidProject();
    // The mere presence of useBreakpad is refused, even with the value false, and the refusal is
    // an IllegalArgumentException.
    project.getExtensions().getExtraProperties().set("com.google.firebase.crashlytics.useBreakpad", "false");
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    enableNative(unstrippedLibs());
    try {
      android.createVariants();
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("deprecated"));
    }
    // An unknown generator fails the task.
    newAndroidProject();
    project.getPluginManager().apply("com.google.firebase.crashlytics");
    enableNative(tmp.getRoot());
    // An unknown generator type passes configuration and fails only when the task runs.
    extensionOf(android.getBuildTypes().getByName("release")).getSymbolGeneratorExtension().setSymbolGeneratorType("dwarf");
    android.createVariants();
    try {
      runAll(project, "generateCrashlyticsSymbolFileRelease");
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().contains("Invalid Crashlytics NDK symbol generator: dwarf"));
    }
    // The upload task names the value it refused.
    writeGoogleServices("release");
    try {
      runAll(project, "uploadCrashlyticsSymbolFileRelease");
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Invalid Crashlytics NDK symbol generator: dwarf"));
    }
  }

  private static boolean upToDate(Task task) {
    // Uses Gradle's internal up-to-date spec to check outputs without running the task.
    return ((TaskOutputsInternal) task.getOutputs()).getUpToDateSpec().isSatisfiedBy((TaskInternal) task);
  }

  private ApplicationVariant variant(String name) {
    // Returns the first variant whose name matches exactly; an unknown name throws
    // NoSuchElementException.
    return android.getApplicationVariants().matching(v -> v.getName().equals(name)).iterator().next();
  }
}
