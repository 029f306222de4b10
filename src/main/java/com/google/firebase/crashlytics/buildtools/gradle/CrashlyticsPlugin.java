/*
 * Adds crash-reporting build support to an Android application project. apply stores the project
 * and sets up Buildtools logging and client info. It then derives the external plugin state,
 * creates the extension (with a nested symbolGenerator extension) on android.defaultConfig, and
 * rejects projects that expose libraryVariants. Given a variant state, registerCrashlyticsTasks
 * registers mapping-file tasks first: an ID injection task always, and an upload task only when
 * upload is enabled and a mapping file provider resolves. After that it registers native symbol
 * generation and upload tasks, but only when native upload is enabled. Static helpers resolve the
 * symbol generator and the symbol tool binary from project properties first, then from the
 * extension, and also build task affixes and build directories.
 */
package com.google.firebase.crashlytics.buildtools.gradle;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.CrashlyticsOptions;
import com.google.firebase.crashlytics.buildtools.gradle.tasks.GenerateSymbolFileTask;
import com.google.firebase.crashlytics.buildtools.gradle.tasks.InjectMappingFileIdTask;
import com.google.firebase.crashlytics.buildtools.gradle.tasks.UploadMappingFileTask;
import com.google.firebase.crashlytics.buildtools.gradle.tasks.UploadSymbolFileTask;
import com.google.firebase.crashlytics.buildtools.log.CrashlyticsLogger;

import groovy.lang.Reference;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;
import org.gradle.api.Action;
import org.gradle.api.GradleException;
import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.provider.Provider;
import org.gradle.api.tasks.TaskProvider;

/** Crashlytics Gradle plugin. */
public class CrashlyticsPlugin implements Plugin<Project> {
  /**
   * Project property naming a CrashlyticsLogger.Level constant; configureBuildtools falls back to
   * DEBUG when it is absent or empty.
   */
  private static final String DEBUG_LOG_REDIRECT_PROPERTY =
      "com.google.firebase.crashlytics.logDebug";

  /**
   * Project property that, when non-empty, takes precedence over the extension in
   * resolveSymbolGeneratorProperty.
   */
  private static final String SYMBOL_GENERATOR_PROPERTY =
      "com.google.firebase.crashlytics.symbolGenerator";
  /**
   * Only its presence is checked: resolveSymbolGeneratorProperty throws IllegalArgumentException
   * if the project defines it at all, whatever its value.
   */
  private static final String USE_BREAKPAD_PROPERTY = "com.google.firebase.crashlytics.useBreakpad";
  /**
   * Path to the symbol tool binary; resolveBreakpadBinaryProperty resolves relative values against
   * the root project directory.
   */
  private static final String BREAKPAD_BINARY_PROPERTY =
      "com.google.firebase.crashlytics.breakpadBinary";
  private static final String PLUGIN_ID = "com.google.firebase.crashlytics";
  public static final String CRASHLYTICS_TASK_GROUP = "Firebase Crashlytics";
  /**
   * Static, so one value is shared by all plugin instances loaded by the same class loader; each
   * configureBuildtools call overwrites it from the project property.
   */
  private static boolean suppressWarnings;

  private Project project;
  private Object externalPluginsState;

  @Override
  public void apply(Project project) {
    // Must be stored before configureBuildtools, which reads project properties through this
    // field; configureUploadTask and registerNdkTasks also use this field rather than the variant
    // state's project.
    this.project = project;

    // Set up Buildtools logging and client information.
    configureBuildtools();
    this.externalPluginsState = ExternalPluginsState.deriveFrom(project);
    // Looked up dynamically, so the plugin depends on an android extension already being present
    // on the project.
    Object android = InvokerHelper.getProperty(project, "android");
    Object defaultConfig = InvokerHelper.getProperty(android, "defaultConfig");
    // Create the extension for configuring this plugin.
    InvokerHelper.invokeMethod(
        InvokerHelper.getProperty(defaultConfig, "extensions"),
        "create",
        new Object[] {CrashlyticsExtension.EXTENSION_NAME, CrashlyticsExtension.class, project});
    // Creates the nested extension on the extension made just above, so this call must follow that
    // one.
    InvokerHelper.invokeMethod(
        InvokerHelper.getProperty(
            InvokerHelper.getProperty(defaultConfig, CrashlyticsExtension.EXTENSION_NAME), "extensions"),
        "create",
        new Object[] {"symbolGenerator", CrashlyticsExtension.SymbolGenerator.class});

    // Add the extension to each build type and product flavor.
    InvokerHelper.invokeMethod(
        InvokerHelper.getProperty(android, "buildTypes"),
        "all",
        new CrashlyticsPlugin$_apply_closure1(this, this, new Reference(project)));
    InvokerHelper.invokeMethod(
        InvokerHelper.getProperty(android, "productFlavors"),
        "all",
        new CrashlyticsPlugin$_apply_closure2(this, this, new Reference(project)));

    // Verify this plugin is not functioning against a library project.
    if (DefaultTypeTransformation.booleanUnbox(
        InvokerHelper.invokeMethod(android, "hasProperty", "libraryVariants"))) {
      // The check keys only on a libraryVariants property of the android extension, and it runs
      // after the extensions are created but before any variant task is registered.
      throw new GradleException(
          "Applying the Firebase Crashlytics plugin "
              + "to a library project is unsupported. It should only be "
              + "applied to the application module of your project to "
              + "enable automatic upload of obfuscation mapping files for "
              + "your application.");
    }

    // Register Crashlytics tasks for each application variant.
    InvokerHelper.invokeMethod(
        InvokerHelper.getProperty(android, "applicationVariants"),
        "all",
        new CrashlyticsPlugin$_apply_closure3(this, this, new Reference(project)));
  }

  /**
   * Logs the variant affix and the names (not values) of
   * CrashlyticsExtension.EXTENSION_PROPERTIES, then registers mapping-file tasks before native
   * symbol tasks. Example: a variant named freeRelease yields the affix FreeRelease, which the
   * task names are built from.
   */
  public void registerCrashlyticsTasks(
      Project project, ProjectVariantState.Provider variantState) throws Throwable {
    String taskAffix = taskAffixForVariant(variantState.getProvidedVariant());
    StringBuilder logMessage =
        new StringBuilder(
            "Registering Crashlytics tasks for "
                + project.getDisplayName()
                + ", variant "
                + taskAffix
                + ": ");
    // asIterator lets EXTENSION_PROPERTIES be any Groovy-iterable value; a trailing separator
    // after the last name stays in the message.
    Iterator<Object> extensionProperties =
        InvokerHelper.asIterator(CrashlyticsExtension.EXTENSION_PROPERTIES);
    while (extensionProperties.hasNext()) {
      Object name = extensionProperties.next();
      logMessage.append(name).append(", ");
    }
    Buildtools.logD(logMessage.toString());

    registerMappingFileTasks(taskAffix, variantState);
    registerNdkTasks(taskAffix, variantState);
  }

  public void registerMappingFileTasks(
      String taskAffix, ProjectVariantState.Provider variantState) throws Throwable {
    CrashlyticsExtension extension = variantState.getProvidedExtension();

    boolean mappingFileUploadEnabled;
    if (extension.getMappingFileUploadEnabled() != null) {
      mappingFileUploadEnabled = extension.getMappingFileUploadEnabled();
    } else {
      mappingFileUploadEnabled = isObfuscating(variantState);
    }

    Project project = variantState.getProvidedProject();
    // A fresh ID is generated only when upload is enabled; otherwise the fixed
    // Buildtools.DUMMY_MAPPING_ID is injected.
    String id =
        mappingFileUploadEnabled
            ? Buildtools.getInstance().generateMappingFileId()
            : Buildtools.DUMMY_MAPPING_ID;
    Buildtools.logD("Mapping File Upload Enabled: " + mappingFileUploadEnabled + "; id: " + id);
    Provider<InjectMappingFileIdTask> injectMappingFileIdTask =
        InjectMappingFileIdTask.registerAndConfigure(
            project, variantState.getProvidedVariant(), id);
    // The cast relies on registerAndConfigure returning a TaskProvider; configureUploadTask hands
    // it to the upload task's configuration.
    if (mappingFileUploadEnabled) {
      configureUploadTask(
          variantState, (TaskProvider<InjectMappingFileIdTask>) injectMappingFileIdTask);
    }
  }

  /**
   * Resolves a mapping file Provider from, in order, the extension's mappingFile path, the
   * variant's getMappingFileProvider, or the APK_MAPPING final artifact. It then registers the
   * upload task and ties it to the variant's packaging tasks. If no provider results, it logs a
   * warning and registers nothing.
   */
  private void configureUploadTask(
      ProjectVariantState.Provider variantState,
      TaskProvider<InjectMappingFileIdTask> injectMappingFileIdTask) {
    Object variant = variantState.getProvidedVariant();
    String taskName =
        UploadMappingFileTask.getTaskName(taskAffixForVariant(variant));
    Provider mappingFileProvider;
    boolean hasInferredDependency;

    String mappingFileFromExtension =
        ShortTypeHandling.castToString(variantState.getProvidedExtension().getMappingFile());
    // A non-empty mappingFile string is taken relative to the project directory when the provider
    // is queried: build/out/mapping.txt resolves to <projectDir>/build/out/mapping.txt.
    if (mappingFileFromExtension != null && !mappingFileFromExtension.isEmpty()) {
      mappingFileProvider =
          project
              .provider(
                  () ->
                      project
                          .getLayout()
                          .getProjectDirectory()
                          .file(mappingFileFromExtension));
      // A user-supplied path has no producing task Gradle can infer, so configureTaskDependencies
      // makes the packaging tasks depend on the upload task instead of being finalized by it.
      hasInferredDependency = false;
    } else {
      Object mappingFile;
      // Check if mapping file artifacts/files exist in the Variant API.
      if (DefaultTypeTransformation.booleanUnbox(
          InvokerHelper.getMetaClass(variant).respondsTo(variant, "getMappingFileProvider"))) {
        // respondsTo checks the variant's metaclass at runtime, so this branch is taken only for
        // variant types that expose getMappingFileProvider.
        mappingFile =
            InvokerHelper.invokeMethod(variant, "getMappingFileProvider", InvokerHelper.EMPTY_ARGS);
      } else {
        // Otherwise use the APK_MAPPING artifact of InternalArtifactType. Throws
        // ClassNotFoundException if the class is absent.
        Class<?> internalArtifactType;
        // When this class is absent, the checked exception is rethrown unchecked and aborts
        // configuration; it does not reach the null branch below.
        try {
          internalArtifactType =
              Class.forName("com.android.build.gradle.internal.scope.InternalArtifactType");
        } catch (ClassNotFoundException e) {
          throw rethrow(e);
        }
        // All checks must pass: the variant must accept getFinalArtifact with this class as
        // argument, and the class must expose APK_MAPPING. The artifact lookup itself is deferred
        // inside a provider.
        if (DefaultTypeTransformation.booleanUnbox(internalArtifactType)
            && DefaultTypeTransformation.booleanUnbox(
                InvokerHelper.getMetaClass(variant)
                    .respondsTo(variant, "getFinalArtifact", new Object[] {internalArtifactType}))
            && DefaultTypeTransformation.booleanUnbox(
                InvokerHelper.getMetaClass(internalArtifactType).getMetaProperty("APK_MAPPING"))) {
          mappingFile =
              project
                  .provider(
                      () ->
                          InvokerHelper.invokeMethod(
                              variant,
                              "getFinalArtifact",
                              InvokerHelper.getProperty(internalArtifactType, "APK_MAPPING")));
        } else {
          // Leaves mappingFileProvider null, which the check below turns into a warning and an
          // early return.
          mappingFile = null;
        }
      }
      mappingFileProvider = (Provider) mappingFile;
      // Both variant-sourced providers come from the build's own artifacts, so the upload can run
      // as a finalizer of the packaging task.
      hasInferredDependency = true;
    }

    // A null provider is false under Groovy truth; configuration ends with only a warning, and the
    // injection task registered earlier stays in place.
    if (!DefaultTypeTransformation.booleanUnbox(mappingFileProvider)) {
      Buildtools.logW(getClass().getName() + " could not resolve mapping file provider", null);
      return;
    }

    // register is lazy: the configure action runs only when Gradle creates the task, while the
    // provider itself can already be passed to dependency wiring.
    TaskProvider<UploadMappingFileTask> uploadTask =
        project.getTasks().register(taskName, UploadMappingFileTask.class);
    uploadTask.configure(
        task ->
            project
                .configure(
                    task,
                    new CrashlyticsPlugin$_configureUploadTask_closure7(
                        this,
                        this,
                        new Reference(injectMappingFileIdTask),
                        new Reference(mappingFileProvider),
                        new Reference(variant))));
    // hasInferredDependency selects between finalizer and dependency wiring on the packaging
    // tasks.
    configureTaskDependencies(
            project, variant, uploadTask, hasInferredDependency, taskName);
  }

  /** Registers the native symbol generation and upload tasks for the variant. */
  public void registerNdkTasks(String taskAffix, ProjectVariantState.Provider variantState) {
    // A null nativeSymbolUploadEnabled unboxes to false, so native symbol tasks are registered
    // only when the extension sets it to true.
    boolean nativeSymbolUploadEnabled =
        DefaultTypeTransformation.booleanUnbox(
            variantState.getProvidedExtension().getNativeSymbolUploadEnabled());
    Buildtools.logD("Crashlytics native symbol uploading enabled: " + nativeSymbolUploadEnabled);

    if (!nativeSymbolUploadEnabled) {
      return;
    }

    String generateTaskName = GenerateSymbolFileTask.getTaskName(taskAffix);
    // A non-null result means a strip task exists; null means the unstripped library directory
    // must come from the extension.
    TaskProvider ndkBuildTaskProvider =
        getNdkDependencyOrNull(project, variantState.getProvidedVariant(), taskAffix);
    if (ndkBuildTaskProvider == null) {
      // Without an NDK build task, the unstripped native library directory must be given in the
      // extension.
      if (variantState.getProvidedExtension().getUnstrippedNativeLibsDir() == null) {
        throw new GradleException(
            "Crashlytics could not determine unstripped "
                + "native library directories for "
                + project.getDisplayName()
                + ", "
                + "variant "
                + taskAffix
                + ". These are required for generating symbol files "
                + "when NDK build tasks cannot be automatically inferred. Please specify "
                + CrashlyticsExtension.EXT_UNSTRIPPED_NATIVE_LIBS_DIR
                + " in the "
                + CrashlyticsExtension.EXTENSION_NAME
                + " extension.");
      }
      Buildtools.logI(
          "Crashlytics could not find NDK build tasks on "
              + "which to depend. If the libraries found in "
              + CrashlyticsExtension.EXT_UNSTRIPPED_NATIVE_LIBS_DIR
                + " will be modified during this build, you may need "
              + "to manually enforce task dependencies for "
              + generateTaskName);
    }

    // Registered after the checks above, so a missing unstrippedNativeLibsDir fails configuration
    // before any native task exists.
    TaskProvider<GenerateSymbolFileTask> generateSymbolFileTaskProvider =
        GenerateSymbolFileTask.registerAndConfigure(project, variantState);

    String uploadTaskName = UploadSymbolFileTask.getTaskName(taskAffix);
    TaskProvider<UploadSymbolFileTask> uploadSymbolFileTaskProvider =
        project.getTasks().register(uploadTaskName, UploadSymbolFileTask.class);
    // Resolved eagerly at registration, so property or extension values set after this point do
    // not change the generator given to the upload task.
    String symbolGeneratorType = resolveSymbolGeneratorProperty(variantState);
    uploadSymbolFileTaskProvider.configure(
        uploadTask ->
            project
                .configure(
                    uploadTask,
                    new CrashlyticsPlugin$_registerNdkTasks_closure9(
                        this,
                        this,
                        new Reference(generateSymbolFileTaskProvider),
                        new Reference(variantState),
                        new Reference(symbolGeneratorType))));
  }

  /**
   * Returns the provider of the variant's strip-debug-symbols task, or null when the variant has
   * no external native build. It tries strip<Variant>DebugSymbols first and, if that lookup
   * throws, transformNativeLibsWithStripDebugSymbolFor<Variant>. For affix FreeRelease these are
   * stripFreeReleaseDebugSymbols and transformNativeLibsWithStripDebugSymbolForFreeRelease.
   */
  public static TaskProvider getNdkDependencyOrNull(
      Object project, Object variant, Object variantName) {
    // getAt(0) on an empty Groovy list yields null, which is false here, so a variant with no
    // external native build providers returns null.
    if (!DefaultTypeTransformation.booleanUnbox(
        InvokerHelper.invokeMethod(
            InvokerHelper.getProperty(variant, "externalNativeBuildProviders"), "getAt", 0))) {
      Buildtools.logD(
          "No ExternalNativeBuildTasks found for project "
              + InvokerHelper.invokeMethod(project, "getDisplayName", InvokerHelper.EMPTY_ARGS)
              + ", variant "
              + variantName);
      return null;
    }
    String stripTaskName = "strip" + variantName + "DebugSymbols";
    Object uncastedTaskProvider;
    // Any exception from the first lookup triggers the fallback name; if the fallback lookup also
    // fails, that exception propagates to the caller.
    try {
      uncastedTaskProvider =
          InvokerHelper.invokeMethod(
              InvokerHelper.invokeMethod(project, "getTasks", InvokerHelper.EMPTY_ARGS),
              "named",
              stripTaskName);
    } catch (Exception e) {
      // Fall back to the transform task name.
      stripTaskName = "transformNativeLibsWithStripDebugSymbolFor" + variantName;
      uncastedTaskProvider =
          InvokerHelper.invokeMethod(
              InvokerHelper.invokeMethod(project, "getTasks", InvokerHelper.EMPTY_ARGS),
              "named",
              stripTaskName);
    }

    Buildtools.logD(
        "Found strip debug symbols task for project "
            + InvokerHelper.invokeMethod(project, "getDisplayName", InvokerHelper.EMPTY_ARGS)
            + ", variant "
            + variantName
            + ": '"
            + stripTaskName
            + "'");
    return (TaskProvider) uncastedTaskProvider;
  }

  private boolean isObfuscating(ProjectVariantState.Provider variantState) {
    return DefaultTypeTransformation.booleanUnbox(
            InvokerHelper.getProperty(externalPluginsState, "dexguardPresent"))
        || DefaultTypeTransformation.booleanUnbox(
            InvokerHelper.getProperty(variantState.get(), "agpObfuscationEnabled"));
  }

  /**
   * Provide a helper method to configure an existing assemble, bundle, or bundleLibraryTask.
   *
   * @param project the Gradle Project being configured
   * @param variant the Android build variant being configured
   * @param uploadTask a reference to the Crashlytics upload task to be configured
   * @param hasInferredDependency Boolean flag for whether we can infer a task dependency on the
   *     {@code assemble}, {@code bundle}, or {@code bundleLibraryTask} tasks
   * @param taskName Crashlytics upload task name
   */
  private static void configureTaskDependencies(
      Object project,
      Object variant,
      Object uploadTask,
      Object hasInferredDependency,
      Object taskName) {
    // Each of these names found in the task container is configured, so an application with both
    // assemble and bundle tasks gets the upload wired to each.
    List<String> possibleAssembleTaskNames =
        Arrays.asList(
            "assembleTask",
            "bundleTask",
            "bundleLibraryTask");
    // Only variants whose variantData has a scope property take the task container path; others go
    // through variant.register, which requires an inferred dependency.
    if (DefaultTypeTransformation.booleanUnbox(
        InvokerHelper.invokeMethod(
            InvokerHelper.getProperty(variant, "variantData"), "hasProperty", "scope"))) {
      Object taskContainer =
          InvokerHelper.getProperty(
              InvokerHelper.getProperty(
                  InvokerHelper.getProperty(variant, "variantData"), "scope"),
              "taskContainer");
      for (String possibleAssembleTaskName : possibleAssembleTaskNames) {
        Object taskProvider =
            InvokerHelper.invokeMethod(taskContainer, "getAt", possibleAssembleTaskName);
        if (DefaultTypeTransformation.booleanUnbox(taskProvider)) {
          InvokerHelper.invokeMethod(
              taskProvider,
              "configure",
              (Action<Task>)
                  task -> {
                    // Inferred: packaging is finalized by the upload, so the upload runs after it.
                    // Explicit mappingFile: packaging depends on the upload, so the upload runs
                    // first and must not need the packaging outputs.
                    if (DefaultTypeTransformation.booleanUnbox(hasInferredDependency)) {
                      task.finalizedBy(uploadTask);
                    } else {
                      task.dependsOn(uploadTask);
                    }
                  });
        }
      }
    } else {
      // Without the variantData scope, an explicit mappingFile path cannot be wired, and
      // configuration fails.
      if (!DefaultTypeTransformation.booleanUnbox(hasInferredDependency)) {
        throw new GradleException("The Firebase Crashlytics mappingFile parameter is incompatible with the Android Gradle Plugin 4.1+\n" +
                "and will be removed in future versions of the Firebase Crashlytics Gradle plugin.\n" +
                "Please contact https://firebase.google.com/support/troubleshooter/contact if you have additional questions.", null);
      }
      // The upload task is looked up as a project property named taskName and handed to the
      // variant's register method.
      InvokerHelper.invokeMethod(
          variant, "register", InvokerHelper.getProperty(project, String.valueOf(taskName)));
    }
  }

  /**
   * Precedence: if USE_BREAKPAD_PROPERTY is present it throws; otherwise a non-empty
   * SYMBOL_GENERATOR_PROPERTY wins, then a non-empty extension symbolGeneratorType, then
   * CrashlyticsOptions.SYMBOL_GENERATOR_DEFAULT. Example:
   * -Pcom.google.firebase.crashlytics.symbolGenerator=breakpad returns breakpad even if the
   * extension names another type.
   */
  public static String resolveSymbolGeneratorProperty(ProjectVariantState.Provider variant) {
    if (variant.getProvidedProject().hasProperty(USE_BREAKPAD_PROPERTY)) {
      throw new IllegalArgumentException(
          USE_BREAKPAD_PROPERTY + " is deprecated; " + "use " + SYMBOL_GENERATOR_PROPERTY + "=breakpad instead.");
    }

    String symbolGeneratorProperty =
            ShortTypeHandling.castToString(
                variant.getProvidedProject().findProperty(SYMBOL_GENERATOR_PROPERTY));
    // An empty string is treated like an unset property and falls through to the extension.
    if (symbolGeneratorProperty != null && !symbolGeneratorProperty.isEmpty()) {
      Buildtools.logD("Resolved symbol generator via properties: " + symbolGeneratorProperty);
      return symbolGeneratorProperty;
    }
    String symbolGeneratorExtension =
            ShortTypeHandling.castToString(
                variant.getProvidedExtension().getSymbolGeneratorExtension().getSymbolGeneratorType());
    if (symbolGeneratorExtension != null && !symbolGeneratorExtension.isEmpty()) {
      Buildtools.logD("Resolved symbol generator via extension: " + symbolGeneratorExtension);
      return symbolGeneratorExtension;
    }
    return CrashlyticsOptions.SYMBOL_GENERATOR_DEFAULT;
  }

  /** Helper function for finding the breakpad binary to use. */
  public static RegularFileProperty resolveBreakpadBinaryProperty(ProjectVariantState.Provider variantState) {
    // Starts with no value; if neither source supplies a binary, callers receive an unset
    // property.
    RegularFileProperty regularFileProperty =
        variantState.getProvidedProject().getObjects().fileProperty();

    Object breakpadBinaryPath =
        variantState.getProvidedProject().findProperty(BREAKPAD_BINARY_PROPERTY);
    // Any Groovy-truthy property value wins over the extension and is converted with toString
    // before being used as a path.
    if (DefaultTypeTransformation.booleanUnbox(breakpadBinaryPath)) {
      Buildtools.logD("Resolving breakpad binary via properties: " + breakpadBinaryPath);
      File breakpadBinary = new File(breakpadBinaryPath.toString());
      // Relative paths resolve against the root project directory, not this project's directory:
      // tools/bin/gen becomes <rootDir>/tools/bin/gen.
      if (!breakpadBinary.isAbsolute()) {
        breakpadBinary =
            new File(variantState.getProvidedProject().getRootDir(), breakpadBinaryPath.toString());
      }
      regularFileProperty.set(breakpadBinary);
    } else if (DefaultTypeTransformation.booleanUnbox(
        variantState.getProvidedExtension().getSymbolGeneratorExtension().getBreakpadBinary())) {
      File breakpadBinary = variantState.getProvidedExtension().getSymbolGeneratorExtension().getBreakpadBinary();
      Buildtools.logD("Resolving breakpad binary via extension: " + breakpadBinary);
      regularFileProperty.set(breakpadBinary);
    }
    return regularFileProperty;
  }

  /**
   * Groovy capitalize upper-cases only the first character: variant freeDebug gives FreeDebug.
   */
  public static String taskAffixForVariant(Object variant) {
    return ShortTypeHandling.castToString(
        InvokerHelper.invokeMethod(
            InvokerHelper.getProperty(variant, "name"), "capitalize", InvokerHelper.EMPTY_ARGS));
  }

  /** @return a DirectoryProperty under the crashlytics build directory for the given modifier */
  public static DirectoryProperty getCrashlyticsBuildDir(Object project, Object modifier) {
    // Derived lazily from layout.buildDirectory, so the path follows later changes to the build
    // directory. Modifier symbols maps to <buildDir>/crashlytics/symbols, joined with the platform
    // separator.
    Provider<?> buildDirProvider =
        (Provider<?>)
            InvokerHelper.invokeMethod(
                InvokerHelper.getProperty(
                    InvokerHelper.getProperty(project, "layout"), "buildDirectory"),
                "dir",
                "crashlytics" + File.separator + modifier);
    // The returned DirectoryProperty takes the provider as its value, so callers can still replace
    // it with set.
    return (DirectoryProperty)
        InvokerHelper.invokeMethod(
            InvokerHelper.invokeMethod(
                InvokerHelper.getProperty(project, "objects"),
                "directoryProperty",
                InvokerHelper.EMPTY_ARGS),
            "value",
            buildDirProvider);
  }

  /**
   * Must run before any other logging in apply, since it installs the logger. The level name goes
   * to Enum.valueOf, so a property value that is not an exact Level constant name throws
   * IllegalArgumentException.
   */
  public void configureBuildtools() {
    // Use the log level from the debug log property if it is set, DEBUG otherwise.
    String debugLogRedirect =
        ShortTypeHandling.castToString(project.findProperty(DEBUG_LOG_REDIRECT_PROPERTY));
    if (!DefaultTypeTransformation.booleanUnbox(debugLogRedirect)) {
      debugLogRedirect = "DEBUG";
    }

    Buildtools.setLogger(new CrashlyticsGradleLogger(CrashlyticsLogger.Level.valueOf(debugLogRedirect)));

    Buildtools.logD("Configuring " + PLUGIN_ID + " for " + project.getDisplayName());

    // Title and version come from this package's JAR manifest and are null when the manifest lacks
    // those entries.
    Package thisPackage = getClass().getPackage();

    Buildtools.getInstance()
            .setBuildtoolsClientInfo(
            thisPackage.getImplementationTitle(),
            thisPackage.getImplementationVersion());

    // Any value other than a case-insensitive true, including an unset property, leaves warnings
    // unsuppressed.
    String suppressProperty =
            ShortTypeHandling.castToString(
                project.findProperty("com.google.firebase.crashlytics.suppressWarnings"));
    if (!DefaultTypeTransformation.booleanUnbox(suppressProperty)) {
      suppressProperty = "false";
    }

    suppressWarnings = Boolean.parseBoolean(suppressProperty);
  }

  public static String getCRASHLYTICS_TASK_GROUP() {
    return CRASHLYTICS_TASK_GROUP;
  }

  /**
   * Returns the same static flag as isSuppressWarnings.
   */
  public static boolean getSuppressWarnings() {
    return suppressWarnings;
  }

  public static boolean isSuppressWarnings() {
    return suppressWarnings;
  }

  /**
   * Changes the flag for every plugin instance; the next configureBuildtools call overwrites it
   * again.
   */
  public static void setSuppressWarnings(boolean suppressWarnings) {
    CrashlyticsPlugin.suppressWarnings = suppressWarnings;
  }

  public Object getExternalPluginsState() {
    return externalPluginsState;
  }

  public void setExternalPluginsState(Object externalPluginsState) {
    this.externalPluginsState = externalPluginsState;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  /** Rethrows the given throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the original throwable propagates unchanged whether checked
    // or not; the RuntimeException return type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }
}
