package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.gradle.CrashlyticsPlugin;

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
import org.gradle.api.DefaultTask;
import org.gradle.api.Task;
import org.gradle.api.file.DirectoryProperty;
import org.gradle.api.file.FileCollection;
import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.provider.Property;
import org.gradle.api.provider.Provider;
import org.gradle.api.tasks.Input;
import org.gradle.api.tasks.OutputFile;
import org.gradle.api.tasks.TaskAction;
import org.gradle.api.tasks.TaskProvider;

public class InjectMappingFileIdTask extends DefaultTask implements GroovyObject  {

    private static SoftReference $callSiteArray;

    private static ClassInfo $staticClassInfo;

    public static transient boolean __$stMC;

    private static final String REGISTER_GENERATED_RES_FOLDERS_METHOD_NAME = "registerGeneratedResFolders";

    private static final String REGISTER_RES_GENERATING_TASK_METHOD_NAME = "registerResGeneratingTask";

    private static CallSiteArray $createCallSiteArray() {
        String[] ss = new String[62];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(InjectMappingFileIdTask.class, ss);
    }

    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "property";
        ss[1] = "objects";
        ss[2] = "project";
        ss[3] = "fileProperty";
        ss[4] = "objects";
        ss[5] = "project";
        ss[6] = "CRASHLYTICS_TASK_GROUP";
        ss[7] = "taskAffixForVariant";
        ss[8] = "getCrashlyticsGeneratedResourceDir";
        ss[9] = "dirName";
        ss[10] = "value";
        ss[11] = "fileProperty";
        ss[12] = "objects";
        ss[13] = "file";
        ss[14] = "getTaskName";
        ss[15] = "register";
        ss[16] = "tasks";
        ss[17] = "configure";
        ss[18] = "registerGeneratedResFolders";
        ss[19] = "builtBy";
        ss[20] = "files";
        ss[21] = "injectMappingFileIdIntoResource";
        ss[22] = "getInstance";
        ss[23] = "get";
        ss[24] = "asFile";
        ss[25] = "get";
        ss[26] = "dir";
        ss[27] = "buildDirectory";
        ss[28] = "layout";
        ss[29] = "plus";
        ss[30] = "plus";
        ss[31] = "separator";
        ss[32] = "value";
        ss[33] = "directoryProperty";
        ss[34] = "objects";
        ss[35] = "respondsTo";
        ss[36] = "providers";
        ss[37] = "respondsTo";
        ss[38] = "metaClass";
        ss[39] = "forUseAtConfigurationTime";
        ss[40] = "asText";
        ss[41] = "fileContents";
        ss[42] = "providers";
        ss[43] = "getTargetResDir";
        ss[44] = "file";
        ss[45] = "<$constructor$>";
        ss[46] = "respondsTo";
        ss[47] = "metaClass";
        ss[48] = "respondsTo";
        ss[49] = "metaClass";
        ss[50] = "<$constructor$>";
        ss[51] = "<$constructor$>";
        ss[52] = "buildDir";
        ss[53] = "dirName";
        ss[54] = "outputDir";
        ss[55] = "getMergeResourcesTask";
        ss[56] = "<$constructor$>";
        ss[57] = "<$constructor$>";
        ss[58] = "buildDir";
        ss[59] = "dirName";
        ss[60] = "outputDir";
        ss[61] = "getMergeResourcesTask";
    }

    private static CallSite[] $getCallSiteArray() {
        SoftReference reference = $callSiteArray;
        CallSiteArray array;
        if (reference == null || (array = (CallSiteArray) reference.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    public InjectMappingFileIdTask() {
        this.mappingFileId = this.getProject().getObjects().property(String.class);
        this.resourceFile = this.getProject().getObjects().fileProperty();
        this.metaClass = $getStaticMetaClass();
        this.setGroup(CrashlyticsPlugin.CRASHLYTICS_TASK_GROUP);
        this.setDescription("Injects a mapping file id into the app, used by Crashlytics for deobfuscation.");
    }

    @Generated
    public final RegularFileProperty getResourceFile() {
        return resourceFile;
    }

    @TaskAction
    public Object injectId() throws Throwable {
        return $getCallSiteArray()[21].call($getCallSiteArray()[22].call(Buildtools.class), $getCallSiteArray()[23].call($getCallSiteArray()[24].callGetProperty(resourceFile)), $getCallSiteArray()[25].call(mappingFileId));
    }

    @Generated
    public final Property<String> getMappingFileId() {
        return mappingFileId;
    }

    private static final String BUILD_RES_RELATIVE_PATH = "generated/crashlytics/res";

    private static final String VALUES_XML_RELATIVE_PATH = "values/com_crashlytics_build_id.xml";

    public static TaskProvider<InjectMappingFileIdTask> registerAndConfigure(Object project, Object variant, Object mappingFileIdVal) throws Throwable {
        Reference<Object> projectRef = new Reference<Object>(project);
        Reference<Object> variantRef = new Reference<Object>(variant);
        Reference<Object> mappingFileIdValRef = new Reference<Object>(mappingFileIdVal);
        Object taskAffix = $getCallSiteArray()[7].call(CrashlyticsPlugin.class, variantRef.get());
        DirectoryProperty generatedResDir = (DirectoryProperty) ScriptBytecodeAdapter.castToType($getCallSiteArray()[8].callStatic(InjectMappingFileIdTask.class, projectRef.get(), $getCallSiteArray()[9].callGetProperty(variantRef.get())), DirectoryProperty.class);
        Reference<RegularFileProperty> crashlyticsResFile = new Reference<RegularFileProperty>((RegularFileProperty) ScriptBytecodeAdapter.castToType($getCallSiteArray()[10].call($getCallSiteArray()[11].call($getCallSiteArray()[12].callGetProperty(projectRef.get())), $getCallSiteArray()[13].call(generatedResDir, VALUES_XML_RELATIVE_PATH)), RegularFileProperty.class));
        String taskName = ShortTypeHandling.castToString($getCallSiteArray()[14].call(InjectMappingFileIdTask.class, taskAffix));
        TaskProvider<InjectMappingFileIdTask> injectTask = (TaskProvider<InjectMappingFileIdTask>) ScriptBytecodeAdapter.castToType($getCallSiteArray()[15].call($getCallSiteArray()[16].callGetProperty(projectRef.get()), taskName, InjectMappingFileIdTask.class), TaskProvider.class);
        final class ConfigureTaskClosure extends Closure implements GeneratedClosure {
            private static SoftReference $callSiteArray;
            private static ClassInfo $staticClassInfo;
            public static transient boolean __$stMC;

            private static CallSiteArray $createCallSiteArray() {
                String[] ss = new String[7];
                $createCallSiteArray_1(ss);
                return new CallSiteArray(ConfigureTaskClosure.class, ss);
            }

            private static void $createCallSiteArray_1(String[] ss) {
                ss[0] = "value";
                ss[1] = "resourceFile";
                ss[2] = "value";
                ss[3] = "mappingFileId";
                ss[4] = "createPreviousMappingFileIdReader";
                ss[5] = "upToDateWhen";
                ss[6] = "outputs";
            }

            private static CallSite[] $getCallSiteArray() {
                SoftReference reference = $callSiteArray;
                CallSiteArray array;
                if (reference == null || (array = (CallSiteArray) reference.get()) == null) {
                    array = $createCallSiteArray();
                    $callSiteArray = new SoftReference<>(array);
                }
                return array.array;
            }

            public ConfigureTaskClosure(Object owner, Object thisObject, Reference crashlyticsResFile,
                    Reference mappingFileIdVal, Reference project, Reference variant) {
                super(owner, thisObject);
                $getCallSiteArray();
                this.crashlyticsResFile = crashlyticsResFile;
                this.mappingFileIdVal = mappingFileIdVal;
                this.project = project;
                this.variant = variant;
            }

            public MetaClass $getStaticMetaClass() {
                if (getClass() != ConfigureTaskClosure.class) {
                    return ScriptBytecodeAdapter.initMetaClass(this);
                }
                ClassInfo classInfo = $staticClassInfo;
                if (classInfo == null) {
                    classInfo = ClassInfo.getClassInfo(ConfigureTaskClosure.class);
                    $staticClassInfo = classInfo;
                }
                return classInfo.getMetaClass();
            }

            @Generated
            public Object doCall() throws Throwable {
                $getCallSiteArray();
                return doCall(null);
            }

            public Object doCall(Object it) throws Throwable {
                $getCallSiteArray()[0].call($getCallSiteArray()[1].callGroovyObjectGetProperty(this), crashlyticsResFile.get());
                $getCallSiteArray()[2].call($getCallSiteArray()[3].callGroovyObjectGetProperty(this), mappingFileIdVal.get());
                Closure previousMappingFileIdReader = (Closure) ScriptBytecodeAdapter.castToType($getCallSiteArray()[4].callCurrent(this, project.get(), variant.get()), Closure.class);
                Reference<Object> previousMappingFileIdReaderRef = new Reference<Object>(previousMappingFileIdReader);
                return $getCallSiteArray()[5].call($getCallSiteArray()[6].callGroovyObjectGetProperty(this), new UpToDateCheckClosure(this, getThisObject(), previousMappingFileIdReaderRef));
            }

            public RegularFileProperty getCrashlyticsResFile() throws Throwable {
                $getCallSiteArray();
                return (RegularFileProperty) ScriptBytecodeAdapter.castToType(crashlyticsResFile.get(), RegularFileProperty.class);
            }

            public Object getMappingFileIdVal() {
                $getCallSiteArray();
                return mappingFileIdVal.get();
            }

            public Object getProject() {
                $getCallSiteArray();
                return project.get();
            }

            public Object getVariant() {
                $getCallSiteArray();
                return variant.get();
            }

            private Reference crashlyticsResFile;
            private Reference mappingFileIdVal;
            private Reference project;
            private Reference variant;
        }
        $getCallSiteArray()[17].call(injectTask, new ConfigureTaskClosure(InjectMappingFileIdTask.class, InjectMappingFileIdTask.class, crashlyticsResFile, mappingFileIdValRef, projectRef, variantRef));
        $getCallSiteArray()[18].call(variantRef.get(), $getCallSiteArray()[19].call($getCallSiteArray()[20].call(projectRef.get(), generatedResDir), injectTask));
        return injectTask;
    }

    private static DirectoryProperty getCrashlyticsGeneratedResourceDir(Object project, Object variantDirName) throws Throwable {
        Provider resDirProvider = (Provider) ScriptBytecodeAdapter.castToType($getCallSiteArray()[26].call($getCallSiteArray()[27].callGetProperty($getCallSiteArray()[28].callGetProperty(project)), $getCallSiteArray()[29].call($getCallSiteArray()[30].call(BUILD_RES_RELATIVE_PATH, $getCallSiteArray()[31].callGetProperty(File.class)), variantDirName)), Provider.class);
        return (DirectoryProperty) ScriptBytecodeAdapter.castToType($getCallSiteArray()[32].call($getCallSiteArray()[33].call($getCallSiteArray()[34].callGetProperty(project)), resDirProvider), DirectoryProperty.class);
    }

    @Generated
    @Internal
    public MetaClass getMetaClass() {
        MetaClass mc;
        if ((mc = this.metaClass) != null) {
            return mc;
        } else {
            return this.metaClass = $getStaticMetaClass();
        }
    }

    @Generated
    @Internal
    public void setMetaClass(MetaClass mc) {
        this.metaClass = mc;
    }

    @Generated
    @Internal
    public Object invokeMethod(String name, Object args) {
        return getMetaClass().invokeMethod(this, name, args);
    }

    @Generated
    @Internal
    public Object getProperty(String name) {
        return getMetaClass().getProperty(this, name);
    }

    @Input
    private final Property<String> mappingFileId;

    @OutputFile
    private final RegularFileProperty resourceFile;

    private transient MetaClass metaClass ;

    @Generated
    public static String getREGISTER_GENERATED_RES_FOLDERS_METHOD_NAME() {
        return REGISTER_GENERATED_RES_FOLDERS_METHOD_NAME;
    }

    @Generated
    public static String getREGISTER_RES_GENERATING_TASK_METHOD_NAME() {
        return REGISTER_RES_GENERATING_TASK_METHOD_NAME;
    }

    // Uses the Crashlytics generated res dir when the variant can register generated resources,
    // otherwise the output dir of the merge resources task.
    private static File getTargetResDir(Object project, Object variant) throws Throwable {
        boolean canRegisterGeneratedResFolders = DefaultTypeTransformation.booleanUnbox($getCallSiteArray()[46].call($getCallSiteArray()[47].callGetProperty(variant), variant, REGISTER_GENERATED_RES_FOLDERS_METHOD_NAME, FileCollection.class));
        boolean canRegisterResGeneratingTask = DefaultTypeTransformation.booleanUnbox($getCallSiteArray()[48].call($getCallSiteArray()[49].callGetProperty(variant), variant, REGISTER_RES_GENERATING_TASK_METHOD_NAME, Task.class, File[].class));
        if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            if (!canRegisterGeneratedResFolders && !canRegisterResGeneratingTask) {
                return (File) ScriptBytecodeAdapter.castToType($getCallSiteArray()[60].callGetProperty($getCallSiteArray()[61].callStatic(InjectMappingFileIdTask.class, variant)), File.class);
            } else {
                return (File) ScriptBytecodeAdapter.castToType($getCallSiteArray()[56].callConstructor(File.class, $getCallSiteArray()[57].callConstructor(File.class, ScriptBytecodeAdapter.createPojoWrapper(ShortTypeHandling.castToString($getCallSiteArray()[58].callGetProperty(project)), String.class), BUILD_RES_RELATIVE_PATH), $getCallSiteArray()[59].callGetProperty(variant)), File.class);
            }
        } else {
            if (!canRegisterGeneratedResFolders && !canRegisterResGeneratingTask) {
                return (File) ScriptBytecodeAdapter.castToType($getCallSiteArray()[54].callGetProperty($getCallSiteArray()[55].callStatic(InjectMappingFileIdTask.class, variant)), File.class);
            } else {
                return (File) ScriptBytecodeAdapter.castToType($getCallSiteArray()[50].callConstructor(File.class, $getCallSiteArray()[51].callConstructor(File.class, ScriptBytecodeAdapter.createPojoWrapper(ShortTypeHandling.castToString($getCallSiteArray()[52].callGetProperty(project)), String.class), BUILD_RES_RELATIVE_PATH), $getCallSiteArray()[53].callGetProperty(variant)), File.class);
            }
        }
    }

    public static String getTaskName(String taskAffix) {
        return ShortTypeHandling.castToString(new GStringImpl(new Object[]{taskAffix}, new String[]{"injectCrashlyticsMappingFileId", ""}));
    }

    // Returns a closure that reads the mapping file id from the previously generated resource.
    public Closure<String> createPreviousMappingFileIdReader(Object project, Object variant) throws Throwable {
        boolean hasFileContents = DefaultTypeTransformation.booleanUnbox($getCallSiteArray()[35].call($getCallSiteArray()[36].callGetProperty(project), "fileContents"));
        boolean hasForUseAtConfigurationTime = hasFileContents && DefaultTypeTransformation.booleanUnbox($getCallSiteArray()[37].call($getCallSiteArray()[38].callGetProperty(Provider.class), Provider.class, "forUseAtConfigurationTime"));
        if (hasFileContents && hasForUseAtConfigurationTime) {
            Object contents = $getCallSiteArray()[39].call($getCallSiteArray()[40].callGetProperty($getCallSiteArray()[41].call($getCallSiteArray()[42].callGetProperty(project), resourceFile)));
            Reference<Object> resFileContents = new Reference<Object>(contents);
            return new FileContentsBuildIdReader(this, this, resFileContents);
        } else {
            File targetResDir = (File) ScriptBytecodeAdapter.castToType($getCallSiteArray()[43].callStatic(InjectMappingFileIdTask.class, project, variant), File.class);
            File valuesFile = (File) ScriptBytecodeAdapter.castToType($getCallSiteArray()[44].call(project, $getCallSiteArray()[45].callConstructor(File.class, targetResDir, VALUES_XML_RELATIVE_PATH)), File.class);
            Reference<Object> resFile = new Reference<Object>(valuesFile);
            return new FileBuildIdReader(this, this, resFile);
        }
    }

    public MetaClass $getStaticMetaClass() {
        if (getClass() != InjectMappingFileIdTask.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo classInfo = $staticClassInfo;
            if (classInfo == null) {
                classInfo = ClassInfo.getClassInfo(getClass());
                $staticClassInfo = classInfo;
            }

            return classInfo.getMetaClass();
        }
    }

}
