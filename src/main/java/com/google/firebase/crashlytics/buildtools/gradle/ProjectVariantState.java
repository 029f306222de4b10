/*
 * Picks, for one Android variant of a Gradle project, the name of the task that shrinks and
 * minifies its classes, and records whether such a task was found. Provider is built with a
 * project and variant and merges a Crashlytics extension at once. On its first get() it calls
 * deriveFrom, which probes the project's task container through findTaskByName using names built
 * from the capitalized variant name. The resulting state then receives the extension, project and
 * variant. Android Gradle objects are reached dynamically through Groovy's InvokerHelper, so
 * property and method names are matched at run time.
 */
package com.google.firebase.crashlytics.buildtools.gradle;

import com.google.firebase.crashlytics.buildtools.Buildtools;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;
import org.gradle.api.Project;
import org.gradle.api.UnknownTaskException;

public class ProjectVariantState implements GroovyObject {
  private CrashlyticsExtension extension;
  private Project project;

  private Object variant;

  /**
   * Set from whether a task name was found, but the public setters can change it independently of
   * the name.
   */
  private boolean agpObfuscationEnabled;

  private String agpObfuscationTaskName;

  /**
   * Transient, so it is null after deserialization; getMetaClass rebuilds it on demand.
   */
  private transient MetaClass metaClass;

  public ProjectVariantState() {
    metaClass = InvokerHelper.getMetaClass(getClass());
  }

  /**
   * Creates a new {@link ProjectVariantState} and resolves the obfuscation task of the given
   * variant and build type.
   */
  public static ProjectVariantState deriveFrom(final Project project, final Object variant, final Object buildType) {
    Buildtools.logD("Instantiating ProjectVariantState for " + project.getDisplayName() + ", variant: "
        + InvokerHelper.getProperty(variant, "name"));

    final ProjectVariantState state = new ProjectVariantState();
    // Resolution runs before the caller fills in extension, project and variant, so it uses only
    // the arguments passed here.
    state.resolveObfuscatorSettings(project, variant, buildType);
    return state;
  }

  /**
   * Returns the first matching candidate according to build-type settings. With minifyEnabled true
   * it prefers the R8 tasks, then the ProGuard tasks. With runProguard true it returns the
   * ProGuard minify name. Otherwise it falls back to the dex task. Null means no candidate
   * applies.
   */
  private String findObfuscatorTask(Object project, Object buildType, Object capitalizedVariantName) {
    // For a variant named freeDebug the capitalized name is FreeDebug, giving
    // minifyFreeDebugWithR8. All four names are probed up front, even though at most one is
    // returned.
    final String r8MinifyTask = findTaskByName(project, "minify" + capitalizedVariantName + "WithR8");

    final String r8TransformTask = findTaskByName(project, "transformClassesAndResourcesWithR8For" + capitalizedVariantName);

    final String proguardMinifyTask = findTaskByName(project, "minify" + capitalizedVariantName + "WithProguard");

    final String proguardTransformTask = findTaskByName(project, "transformClassesAndResourcesWithProguardFor" + capitalizedVariantName);

    // hasProperty is checked first, so a build type lacking minifyEnabled is treated as not
    // minifying instead of failing on the property read.
    if (DefaultTypeTransformation.booleanUnbox(InvokerHelper.invokeMethod(buildType, "hasProperty", "minifyEnabled"))
        && DefaultTypeTransformation.booleanUnbox(InvokerHelper.getProperty(buildType, "minifyEnabled"))) {
      if (r8MinifyTask != null) {
        return r8MinifyTask;
      } else if (r8TransformTask != null) {
        return r8TransformTask;
      } else if (!DefaultTypeTransformation.booleanUnbox(InvokerHelper.invokeMethod(project, "hasProperty", "android.enableR8"))
          && DefaultTypeTransformation.booleanUnbox(InvokerHelper.invokeMethod(buildType, "hasProperty", "useProguard"))
          && DefaultTypeTransformation.compareEqual(InvokerHelper.getProperty(buildType, "useProguard"), Boolean.FALSE)) {
        // ProGuard is switched off for this build type and R8 is not enabled
        return null;
      } else if (proguardMinifyTask != null) {
        // Reached when no R8 task exists and either android.enableR8 is a project property or
        // useProguard is not explicitly false.
        return proguardMinifyTask;
      } else if (proguardTransformTask != null) {
        return proguardTransformTask;
      } else {
        return null;
      }
    } else if (DefaultTypeTransformation.booleanUnbox(InvokerHelper.invokeMethod(buildType, "hasProperty", "runProguard"))
        && DefaultTypeTransformation.booleanUnbox(InvokerHelper.getProperty(buildType, "runProguard"))) {
      // May be null if no ProGuard minify task was found; the transform-style ProGuard name is not
      // tried in this branch.
      return proguardMinifyTask;
    } else {
      // Build types that minify by neither setting fall back to the dex task. A name can therefore
      // be returned without any shrinking, which still sets the enabled flag.
      final String dexTask = findTaskByName(project, "dex" + capitalizedVariantName);

      if (dexTask != null) {
        return dexTask;
      } else {
        return null;
      }
    }

  }

  /**
   * Returns the given name as a string when the project has a task by that name, or null; it never
   * returns the task object.
   */
  private static String findTaskByName(Object project, Object taskName) {
    final Object tasks = InvokerHelper.getProperty(project, "tasks");
    // Newer task containers look tasks up lazily through named(), which throws for unknown names
    if (!InvokerHelper.getMetaClass(tasks).respondsTo(tasks, "named").isEmpty()) {
      // named returns a lazy provider instead of the task itself; an unknown name surfaces as
      // UnknownTaskException, which is mapped to null.
      try {
        InvokerHelper.invokeMethod(tasks, "named", taskName);
        return ShortTypeHandling.castToString(taskName);
      } catch (UnknownTaskException e) {
        return null;
      }
    } else {
      // Containers without named() are queried with findByName, which yields null for an unknown
      // name.
      if (InvokerHelper.invokeMethod(tasks, "findByName", taskName) != null) {
        return ShortTypeHandling.castToString(taskName);
      } else {
        return null;
      }
    }

  }

  private void resolveObfuscatorSettings(Object project, Object variant, Object buildType) {
    // Groovy's capitalize upper-cases only the first letter, so release becomes Release and the
    // rest of the name keeps its case.
    final String capitalizedVariantName = ShortTypeHandling.castToString(
        InvokerHelper.invokeMethod(InvokerHelper.getProperty(variant, "name"), "capitalize", null));

    setAgpObfuscationTaskName(findObfuscatorTask(project, buildType, capitalizedVariantName));

    // The enabled flag is derived only from the name, so the two stay consistent as long as only
    // this method sets them.
    setAgpObfuscationEnabled(getAgpObfuscationTaskName() != null);
  }

  public boolean getAgpObfuscationEnabled() {
    return agpObfuscationEnabled;
  }

  public boolean isAgpObfuscationEnabled() {
    return agpObfuscationEnabled;
  }

  public void setAgpObfuscationEnabled(boolean agpObfuscationEnabled) {
    this.agpObfuscationEnabled = agpObfuscationEnabled;
  }

  public String getAgpObfuscationTaskName() {
    return agpObfuscationTaskName;
  }

  public void setAgpObfuscationTaskName(String agpObfuscationTaskName) {
    this.agpObfuscationTaskName = agpObfuscationTaskName;
  }

  public CrashlyticsExtension getExtension() {
    return extension;
  }

  public void setExtension(CrashlyticsExtension extension) {
    this.extension = extension;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public Object getVariant() {
    return variant;
  }

  public void setVariant(Object variant) {
    this.variant = variant;
  }

  /**
   * Lazily recreates the metaclass when the transient field is null, as after deserialization; the
   * GroovyObject methods below all go through it.
   */
  public MetaClass getMetaClass() {
    if (metaClass == null) {
      metaClass = InvokerHelper.getMetaClass(getClass());
    }
    return metaClass;
  }

  public void setMetaClass(MetaClass metaClass) {
    this.metaClass = metaClass;
  }

  public Object getProperty(String property) {
    return getMetaClass().getProperty(this, property);
  }

  public void setProperty(String property, Object value) {
    getMetaClass().setProperty(this, property, value);
  }

  public Object invokeMethod(String name, Object args) {
    return getMetaClass().invokeMethod(this, name, args);
  }

  /**
   * Holds a project and variant, and builds their ProjectVariantState once, on first request.
   */
  public static class Provider implements GroovyObject {
    private final CrashlyticsExtension providedExtension;

    private final Project providedProject;

    private final Object providedVariant;

    private ProjectVariantState state;

    private transient MetaClass metaClass;

    public Provider(final Project project, final Object projectVariant) {
      super();
      metaClass = InvokerHelper.getMetaClass(getClass());

      // The merged extension is built eagerly from the project, its android.defaultConfig and the
      // variant, unlike the state, which waits for get().
      this.providedExtension = (CrashlyticsExtension) InvokerHelper.invokeStaticMethod(CrashlyticsExtension.class,
          "createMergedVariantExtension",
          new Object[] {project,
              InvokerHelper.getProperty(InvokerHelper.getProperty(project, "android"), "defaultConfig"),
              projectVariant});

      this.providedProject = project;

      this.providedVariant = projectVariant;
    }

    /**
     * Synchronized so that concurrent first calls build the state only once; later calls return
     * the cached instance.
     */
    public synchronized ProjectVariantState get() {
      if (getState() == null) {
        setState(ProjectVariantState.deriveFrom(getProvidedProject(), getProvidedVariant(),
            InvokerHelper.getProperty(getProvidedVariant(), "buildType")));

        // These fields are filled after deriveFrom returns, so task resolution never sees them.
        state.setExtension(getProvidedExtension());

        state.setProject(getProvidedProject());

        state.setVariant(getProvidedVariant());
      }

      return getState();
    }

    public final CrashlyticsExtension getProvidedExtension() {
      return providedExtension;
    }

    public final Project getProvidedProject() {
      return providedProject;
    }

    public final Object getProvidedVariant() {
      return providedVariant;
    }

    public ProjectVariantState getState() {
      return state;
    }

    public void setState(ProjectVariantState state) {
      this.state = state;
    }

    public MetaClass getMetaClass() {
      if (metaClass == null) {
        metaClass = InvokerHelper.getMetaClass(getClass());
      }
      return metaClass;
    }

    public void setMetaClass(MetaClass metaClass) {
      this.metaClass = metaClass;
    }

    public Object getProperty(String property) {
      return getMetaClass().getProperty(this, property);
    }

    public void setProperty(String property, Object value) {
      getMetaClass().setProperty(this, property, value);
    }

    public Object invokeMethod(String name, Object args) {
      return getMetaClass().invokeMethod(this, name, args);
    }
  }
}
