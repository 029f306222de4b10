package com.google.firebase.crashlytics.buildtools.gradle;

import com.google.firebase.crashlytics.buildtools.CrashlyticsOptions;

import groovy.lang.Closure;
import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;
import groovy.transform.Internal;

import java.io.File;
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;
import org.gradle.api.Project;

public class CrashlyticsExtension implements GroovyObject {
  public static class SymbolGenerator implements GroovyObject {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private String symbolGeneratorType;
    private File breakpadBinary;
    private transient MetaClass metaClass;

    public SymbolGenerator() {
      $getCallSiteArray();
      metaClass = $getStaticMetaClass();
    }

    private static CallSiteArray $createCallSiteArray() {
      String[] names = new String[5];
      $createCallSiteArray_1(names);
      return new CallSiteArray(SymbolGenerator.class, names);
    }

    private static void $createCallSiteArray_1(String[] names) {
      names[0] = "SYMBOL_GENERATOR_CSYM";
      names[1] = "SYMBOL_GENERATOR_BREAKPAD";
      names[2] = "breakpad";
      names[3] = "call";
      names[4] = "<$constructor$>";
    }

    private static CallSite[] $getCallSiteArray() {
      SoftReference cs = $callSiteArray;
      CallSiteArray css;
      if (cs == null || (css = (CallSiteArray) cs.get()) == null) {
        css = $createCallSiteArray();
        $callSiteArray = new SoftReference<>(css);
      }
      return css.array;
    }

    public void breakpad(Closure closure) throws Throwable {
      CallSite[] sites = $getCallSiteArray();
      // Call directly unless the standard meta class has been replaced.
      if (!__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
        breakpad();
      } else {
        sites[2].callCurrent(this);
      }
      closure.call();
    }

    public Object propertyMissing(String name) throws Throwable {
      $getCallSiteArray();
      return ScriptBytecodeAdapter.getProperty(SymbolGenerator.class, CrashlyticsExtension.class,
          ShortTypeHandling.castToString(new GStringImpl(new Object[] {name}, new String[] {"", ""})));
    }

    public static Object $static_propertyMissing(String name) throws Throwable {
      $getCallSiteArray();
      return ScriptBytecodeAdapter.getProperty(SymbolGenerator.class, CrashlyticsExtension.class,
          ShortTypeHandling.castToString(new GStringImpl(new Object[] {name}, new String[] {"", ""})));
    }

    public void propertyMissing(String name, Object val) throws Throwable {
      $getCallSiteArray();
      ScriptBytecodeAdapter.setProperty(val, null, CrashlyticsExtension.class,
          ShortTypeHandling.castToString(new GStringImpl(new Object[] {name}, new String[] {"", ""})));
    }

    public static void $static_propertyMissing(String name, Object val) throws Throwable {
      $getCallSiteArray();
      ScriptBytecodeAdapter.setProperty(val, null, CrashlyticsExtension.class,
          ShortTypeHandling.castToString(new GStringImpl(new Object[] {name}, new String[] {"", ""})));
    }

    public Object methodMissing(String name, Object args) throws Throwable {
      $getCallSiteArray();
      String methodName = ShortTypeHandling.castToString(
          new GStringImpl(new Object[] {name}, new String[] {"", ""}));
      return ScriptBytecodeAdapter.invokeMethodN(SymbolGenerator.class, CrashlyticsExtension.class,
          methodName,
          ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] {args}, new int[] {0}));
    }

    public static Object $static_methodMissing(String name, Object args) throws Throwable {
      $getCallSiteArray();
      String methodName = ShortTypeHandling.castToString(
          new GStringImpl(new Object[] {name}, new String[] {"", ""}));
      return ScriptBytecodeAdapter.invokeMethodN(SymbolGenerator.class, CrashlyticsExtension.class,
          methodName,
          ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] {args}, new int[] {0}));
    }

    public void breakpad() {
      symbolGeneratorType = CrashlyticsOptions.SYMBOL_GENERATOR_BREAKPAD;
    }

    public void csym() {
      symbolGeneratorType = CrashlyticsOptions.SYMBOL_GENERATOR_CSYM;
    }

    public void binary(File binary) {
      $getCallSiteArray();
      breakpadBinary = binary;
    }

    public void binary(String path) {
      breakpadBinary = new File(path);
    }

    public MetaClass $getStaticMetaClass() {
      if (getClass() != SymbolGenerator.class) {
        return ScriptBytecodeAdapter.initMetaClass(this);
      }
      ClassInfo localClassInfo = $staticClassInfo;
      if (localClassInfo == null) {
        localClassInfo = ClassInfo.getClassInfo(getClass());
        $staticClassInfo = localClassInfo;
      }
      return localClassInfo.getMetaClass();
    }

    @Generated
    public File getBreakpadBinary() {
      return breakpadBinary;
    }

    @Generated
    public void setBreakpadBinary(File breakpadBinary) {
      this.breakpadBinary = breakpadBinary;
    }

    @Generated
    public String getSymbolGeneratorType() {
      return symbolGeneratorType;
    }

    @Generated
    public void setSymbolGeneratorType(String symbolGeneratorType) {
      this.symbolGeneratorType = symbolGeneratorType;
    }

    @Generated
    @Internal
    public MetaClass getMetaClass() {
      MetaClass current = this.metaClass;
      if (current != null) {
        return current;
      }
      return this.metaClass = $getStaticMetaClass();
    }

    @Generated
    @Internal
    public void setMetaClass(MetaClass metaClass) {
      this.metaClass = metaClass;
    }

    @Generated
    @Internal
    public Object getProperty(String name) {
      return getMetaClass().getProperty(this, name);
    }

    @Generated
    @Internal
    public void setProperty(String name, Object value) {
      getMetaClass().setProperty(this, name, value);
    }

    @Generated
    @Internal
    public Object invokeMethod(String name, Object args) {
      return getMetaClass().invokeMethod(this, name, args);
    }
  }

  private static SoftReference $callSiteArray;
  private static ClassInfo $staticClassInfo;
  public static transient boolean __$stMC;

  public static final String EXTENSION_NAME = "firebaseCrashlytics";
  private static final String EXT_STRIPPED_NATIVE_LIBS_DIR = "strippedNativeLibsDir";
  public static final String EXT_UNSTRIPPED_NATIVE_LIBS_DIR = "unstrippedNativeLibsDir";
  private static final String EXT_SYMBOL_GENERATOR = "symbolGeneratorExtension";
  public static final String[] EXTENSION_PROPERTIES = new String[] {
    "mappingFile",
    "mappingFileUploadEnabled",
    "nativeSymbolUploadEnabled",
    EXT_UNSTRIPPED_NATIVE_LIBS_DIR,
    EXT_STRIPPED_NATIVE_LIBS_DIR,
    EXT_SYMBOL_GENERATOR
  };

  private String mappingFile = null;
  private Boolean mappingFileUploadEnabled;
  private Boolean nativeSymbolUploadEnabled;

  private Object unstrippedNativeLibsDir;
  private String strippedNativeLibsDir = null;

  private SymbolGenerator symbolGeneratorExtension = new SymbolGenerator();
  private transient MetaClass metaClass;
  private Project project;

  private static CallSiteArray $createCallSiteArray() {
    String[] names = new String[20];
    $createCallSiteArray_1(names);
    return new CallSiteArray(CrashlyticsExtension.class, names);
  }

  private static void $createCallSiteArray_1(String[] names) {
    names[0] = "<$constructor$>";
    names[1] = "<$constructor$>";
    names[2] = "createDefaultExtension";
    names[3] = "firebaseCrashlytics";
    names[4] = "extensions";
    names[5] = "applyExtension";
    names[6] = "firebaseCrashlytics";
    names[7] = "extensions";
    names[8] = "firebaseCrashlytics";
    names[9] = "extensions";
    names[10] = "buildType";
    names[11] = "applyExtension";
    names[12] = "firebaseCrashlytics";
    names[13] = "extensions";
    names[14] = "buildType";
    names[15] = "each";
    names[16] = "productFlavors";
    names[17] = "<$constructor$>";
    names[18] = "configure";
    names[19] = "each";
  }

  private static CallSite[] $getCallSiteArray() {
    SoftReference cs = $callSiteArray;
    CallSiteArray css;
    if (cs == null || (css = (CallSiteArray) cs.get()) == null) {
      css = $createCallSiteArray();
      $callSiteArray = new SoftReference<>(css);
    }
    return css.array;
  }

  /**
   * Attempt to apply a new set of extension properties by reflection. Relies on names to make a
   * best effort attempt at applying new properties.
   */
  private void applyExtension(Object toApply) throws Throwable {
    Reference toApplyReference = new Reference(toApply);
    CallSite[] sites = $getCallSiteArray();
    if (DefaultTypeTransformation.booleanUnbox(toApplyReference.get())) {
      // Update fields via reflection since we don't know the exact extensions.
      sites[19].call(EXTENSION_PROPERTIES,
          new CrashlyticsExtension$_applyExtension_closure2(this, this, toApplyReference));
    }
  }

  private static CrashlyticsExtension createDefaultExtension(Project project) {
    return new CrashlyticsExtension(project);
  }
  /**
   * Merge the the default configuration with a variant configuration, where the latter takes
   * precedence.
   */
  public static CrashlyticsExtension createMergedVariantExtension(
      Object project, Object defaultBuildType, Object variant) throws Throwable {
    CallSite[] sites = $getCallSiteArray();
    Reference merged = new Reference(
        (CrashlyticsExtension) ScriptBytecodeAdapter.castToType(
            sites[2].callStatic(CrashlyticsExtension.class, project), CrashlyticsExtension.class));

    if (DefaultTypeTransformation.booleanUnbox(defaultBuildType)
        && DefaultTypeTransformation.booleanUnbox(
            sites[3].callGetProperty(sites[4].callGetProperty(defaultBuildType)))) {
      sites[5].call(merged.get(),
          sites[6].callGetProperty(sites[7].callGetProperty(defaultBuildType)));
    }

    if (DefaultTypeTransformation.booleanUnbox(
        sites[8].callGetProperty(sites[9].callGetProperty(sites[10].callGetProperty(variant))))) {
      sites[11].call(merged.get(),
          sites[12].callGetProperty(sites[13].callGetProperty(sites[14].callGetProperty(variant))));
    }

    // Applies the extension of each product flavor to the merged extension.
    final class _createMergedVariantExtension_closure1 extends Closure implements GeneratedClosure {
      private static SoftReference $callSiteArray;
      private static ClassInfo $staticClassInfo;
      public static transient boolean __$stMC;
      private Reference merged;

      private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[3];
        $createCallSiteArray_1(names);
        return new CallSiteArray(_createMergedVariantExtension_closure1.class, names);
      }

      private static void $createCallSiteArray_1(String[] names) {
        names[0] = "applyExtension";
        names[1] = "getProperty";
        names[2] = "EXTENSION_NAME";
      }

      private static CallSite[] $getCallSiteArray() {
        SoftReference cs = $callSiteArray;
        CallSiteArray css;
        if (cs == null || (css = (CallSiteArray) cs.get()) == null) {
          css = $createCallSiteArray();
          $callSiteArray = new SoftReference<>(css);
        }
        return css.array;
      }

      public _createMergedVariantExtension_closure1(Object owner, Object thisObject, Reference merged) {
        super(owner, thisObject);
        $getCallSiteArray();
        this.merged = merged;
      }

      public MetaClass $getStaticMetaClass() {
        if (getClass() != _createMergedVariantExtension_closure1.class) {
          return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo localClassInfo = $staticClassInfo;
        if (localClassInfo == null) {
          localClassInfo = ClassInfo.getClassInfo(_createMergedVariantExtension_closure1.class);
          $staticClassInfo = localClassInfo;
        }
        return localClassInfo.getMetaClass();
      }

      public Object doCall(Object flavor) throws Throwable {
        CallSite[] closureSites = $getCallSiteArray();
        return closureSites[0].call(merged.get(),
            closureSites[1].call(flavor, closureSites[2].callGetProperty(CrashlyticsExtension.class)));
      }

      public CrashlyticsExtension getMerged() throws Throwable {
        $getCallSiteArray();
        return (CrashlyticsExtension) ScriptBytecodeAdapter.castToType(
            merged.get(), CrashlyticsExtension.class);
      }
    }
    sites[15].call(sites[16].callGetProperty(variant),
        new _createMergedVariantExtension_closure1(
            CrashlyticsExtension.class, CrashlyticsExtension.class, merged));
    return (CrashlyticsExtension) merged.get();
  }

  public CrashlyticsExtension(Project project) {
    $getCallSiteArray();
    metaClass = $getStaticMetaClass();
    this.project = project;
  }

  public SymbolGenerator symbolGenerator(Closure closure) {
    symbolGeneratorExtension = new SymbolGenerator();
    project.configure(symbolGeneratorExtension, closure);
    return symbolGeneratorExtension;
  }

  @Generated
  public static String getEXTENSION_NAME() {
    return EXTENSION_NAME;
  }

  @Generated
  public static String[] getEXTENSION_PROPERTIES() {
    return EXTENSION_PROPERTIES;
  }

  @Generated
  public static String getEXT_STRIPPED_NATIVE_LIBS_DIR() {
    return EXT_STRIPPED_NATIVE_LIBS_DIR;
  }

  @Generated
  public static String getEXT_SYMBOL_GENERATOR() {
    return EXT_SYMBOL_GENERATOR;
  }

  @Generated
  public static String getEXT_UNSTRIPPED_NATIVE_LIBS_DIR() {
    return EXT_UNSTRIPPED_NATIVE_LIBS_DIR;
  }

  public MetaClass $getStaticMetaClass() {
    if (getClass() != CrashlyticsExtension.class) {
      return ScriptBytecodeAdapter.initMetaClass(this);
    }
    ClassInfo localClassInfo = $staticClassInfo;
    if (localClassInfo == null) {
      localClassInfo = ClassInfo.getClassInfo(getClass());
      $staticClassInfo = localClassInfo;
    }
    return localClassInfo.getMetaClass();
  }

  @Generated
  public String getMappingFile() {
    return mappingFile;
  }

  @Generated
  public void setMappingFile(String mappingFile) {
    this.mappingFile = mappingFile;
  }

  @Generated
  public Boolean getMappingFileUploadEnabled() {
    return mappingFileUploadEnabled;
  }

  @Generated
  public void setMappingFileUploadEnabled(Boolean mappingFileUploadEnabled) {
    this.mappingFileUploadEnabled = mappingFileUploadEnabled;
  }

  @Generated
  public Boolean getNativeSymbolUploadEnabled() {
    return nativeSymbolUploadEnabled;
  }

  @Generated
  public void setNativeSymbolUploadEnabled(Boolean nativeSymbolUploadEnabled) {
    this.nativeSymbolUploadEnabled = nativeSymbolUploadEnabled;
  }

  @Generated
  public Object getUnstrippedNativeLibsDir() {
    return unstrippedNativeLibsDir;
  }

  @Generated
  public void setUnstrippedNativeLibsDir(Object unstrippedNativeLibsDir) {
    this.unstrippedNativeLibsDir = unstrippedNativeLibsDir;
  }

  @Generated
  public String getStrippedNativeLibsDir() {
    return strippedNativeLibsDir;
  }

  @Generated
  public void setStrippedNativeLibsDir(String strippedNativeLibsDir) {
    this.strippedNativeLibsDir = strippedNativeLibsDir;
  }

  @Generated
  public SymbolGenerator getSymbolGeneratorExtension() {
    return symbolGeneratorExtension;
  }

  @Generated
  public void setSymbolGeneratorExtension(SymbolGenerator symbolGeneratorExtension) {
    this.symbolGeneratorExtension = symbolGeneratorExtension;
  }

  @Generated
  public Project getProject() {
    return project;
  }

  @Generated
  public void setProject(Project project) {
    this.project = project;
  }

  @Generated
  @Internal
  public MetaClass getMetaClass() {
    MetaClass current = this.metaClass;
    if (current != null) {
      return current;
    }
    return this.metaClass = $getStaticMetaClass();
  }

  @Generated
  @Internal
  public void setMetaClass(MetaClass metaClass) {
    this.metaClass = metaClass;
  }

  @Generated
  @Internal
  public Object getProperty(String name) {
    return getMetaClass().getProperty(this, name);
  }

  @Generated
  @Internal
  public void setProperty(String name, Object value) {
    getMetaClass().setProperty(this, name, value);
  }

  @Generated
  @Internal
  public Object invokeMethod(String name, Object args) {
    return getMetaClass().invokeMethod(this, name, args);
  }

  public Object this$dist$get$1(String name) throws Throwable {
    $getCallSiteArray();
    return ScriptBytecodeAdapter.getGroovyObjectProperty(CrashlyticsExtension.class, this,
        ShortTypeHandling.castToString(new GStringImpl(new Object[] {name}, new String[] {"", ""})));
  }

  public Object this$dist$invoke$1(String name, Object args) throws Throwable {
    $getCallSiteArray();
    String methodName = ShortTypeHandling.castToString(
        new GStringImpl(new Object[] {name}, new String[] {"", ""}));
    return ScriptBytecodeAdapter.invokeMethodOnCurrentN(CrashlyticsExtension.class, this, methodName,
        ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] {args}, new int[] {0}));
  }

  public void this$dist$set$1(String name, Object value) throws Throwable {
    $getCallSiteArray();
    ScriptBytecodeAdapter.setGroovyObjectProperty(value, CrashlyticsExtension.class, this,
        ShortTypeHandling.castToString(new GStringImpl(new Object[] {name}, new String[] {"", ""})));
  }
}
