// README example: an Android app project built with ProjectBuilder, the Android plugin's part
// played by the stand-in in stubs/, the Crashlytics plugin applied by its id, and the tasks of
// the release variant run. Uploads go to the URL in -Dcom.google.firebase.crashlytics.uploadUrl.
import com.android.build.gradle.AppExtension;
import com.android.build.gradle.AppPlugin;
import com.google.firebase.crashlytics.buildtools.gradle.CrashlyticsExtension;
import java.io.File;
import java.nio.file.Files;
import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.plugins.ExtensionAware;
import org.gradle.testfixtures.ProjectBuilder;

public class PluginExample {
  public static void main(String[] args) throws Exception {
    File dir = Files.createTempDirectory("app").toFile();
    Project project = ProjectBuilder.builder().withProjectDir(dir).build();
    project.getPluginManager().apply(AppPlugin.class);
    AppExtension android = project.getExtensions().getByType(AppExtension.class);
    android.getDefaultConfig().setApplicationId("com.ixronix.prothomalo");
    android.getBuildTypes().getByName("release").setMinifyEnabled(true);
    // What an app build with R8 and the NDK has: the obfuscation task and its mapping file, the
    // unstripped native libraries, and the google-services values.
    project.getTasks().register("minifyReleaseWithR8");
    write(project.file("build/outputs/mapping/release/mapping.txt"), "com.ixronix.prothomalo.MainActivity -> a:\n");
    File libs = project.file("build/native/release/arm64-v8a");
    libs.mkdirs();
    Files.copy(new File(System.getProperty("java.home"), "lib/libjli.so").toPath(), new File(libs, "libnews.so").toPath());
    write(
        project.file("build/generated/res/google-services/release/values/values.xml"),
        "<resources><string name=\"google_app_id\">1:1234567890:android:0a1b2c3d</string></resources>");

    project.getPluginManager().apply("com.google.firebase.crashlytics");
    CrashlyticsExtension crashlytics =
        (CrashlyticsExtension)
            ((ExtensionAware) android.getBuildTypes().getByName("release")).getExtensions().getByName("firebaseCrashlytics");
    crashlytics.setNativeSymbolUploadEnabled(true);
    crashlytics.setUnstrippedNativeLibsDir("build/native/release");
    android.createVariants();

    for (String name :
        new String[] {
          "injectCrashlyticsMappingFileIdRelease",
          "uploadCrashlyticsMappingFileRelease",
          "generateCrashlyticsSymbolFileRelease",
          "uploadCrashlyticsSymbolFileRelease"
        }) {
      Task task = project.getTasks().getByName(name);
      System.out.println("> " + name);
      for (Action<? super Task> action : task.getActions()) {
        action.execute(task);
      }
    }
    File idFile = project.file("build/generated/crashlytics/res/release/values/com_crashlytics_build_id.xml");
    System.out.println(idFile + ":\n" + Files.readString(idFile.toPath()));
    File[] symbols = project.file("build/crashlytics/nativeSymbols/release/arm64-v8a").listFiles();
    for (File symbolFile : symbols) {
      System.out.println(symbolFile + ": " + Files.readAllLines(symbolFile.toPath()).size() + " lines");
    }
  }

  private static void write(File file, String text) throws Exception {
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }
}
