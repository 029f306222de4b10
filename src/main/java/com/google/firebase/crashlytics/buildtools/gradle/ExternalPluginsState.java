package com.google.firebase.crashlytics.buildtools.gradle;

import groovy.lang.Closure;
import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;
import groovy.transform.Internal;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;
import org.gradle.api.GradleException;
import org.gradle.api.Project;

public class ExternalPluginsState implements GroovyObject {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private boolean dexguardPresent;
    private boolean libraryProject;
    private transient MetaClass metaClass;

    private static void $createCallSiteArray_1(String[] strArr) {
        strArr[0] = "hasProperty";
        strArr[1] = "<$constructor$>";
        strArr[2] = "with";
        strArr[3] = "<$constructor$>";
    }

    @Generated
    @Internal
    public MetaClass getMetaClass() {
        MetaClass currentMetaClass = this.metaClass;
        if (currentMetaClass != null) {
            return currentMetaClass;
        }
        MetaClass staticMetaClass = $getStaticMetaClass();
        this.metaClass = staticMetaClass;
        return staticMetaClass;
    }

    @Generated
    @Internal
    public Object getProperty(String name) {
        return getMetaClass().getProperty(this, name);
    }

    public static ExternalPluginsState deriveFrom(Project androidProject) {
        try {
            Reference project = new Reference(androidProject);
            CallSite[] callSites = $getCallSiteArray();
            if (!DefaultTypeTransformation.booleanUnbox(callSites[0].call(project.get(), "android"))) {
                throw ((Throwable) callSites[1].callConstructor(GradleException.class, "Crashlytics was applied to a project without an Android plugin. Please make sure the Crashlytics plugin is applied after the appropriate Android plugin" + " for your project."));
            }

            // Runs against the new state via "with", so property writes land on that state.
            final class _deriveFrom_closure1 extends Closure implements GeneratedClosure {
                private static SoftReference $callSiteArray;
                private static ClassInfo $staticClassInfo;
                public static transient boolean __$stMC;
                private Reference project;

                @Generated
                public Object doCall() throws Throwable {
                    $getCallSiteArray();
                    return doCall(null);
                }

                public Object doCall(Object state) throws Throwable {
                    CallSite[] closureSites = $getCallSiteArray();
                    ScriptBytecodeAdapter.setGroovyObjectProperty(closureSites[0].call(closureSites[1].call(this.project.get()), "dexguard"), _deriveFrom_closure1.class, this, "dexguardPresent");
                    ScriptBytecodeAdapter.setGroovyObjectProperty(closureSites[2].call(closureSites[3].call(this.project.get()), "android-library"), _deriveFrom_closure1.class, this, "libraryProject");
                    if (DefaultTypeTransformation.booleanUnbox(closureSites[4].callGroovyObjectGetProperty(this))) {
                        closureSites[5].call(closureSites[6].callGetProperty(this.project.get()), "Crashlytics was applied to an android-library project. \nAndroid-library support is currently an incubating feature. \nContact us at https://firebase.google.com/support/troubleshooter/contact with any issues.");
                    }
                    return state;
                }

                private static CallSiteArray $createCallSiteArray() {
                    String[] strArr = new String[7];
                    $createCallSiteArray_1(strArr);
                    return new CallSiteArray(_deriveFrom_closure1.class, strArr);
                }

                private static void $createCallSiteArray_1(String[] strArr) {
                    strArr[0] = "hasPlugin";
                    strArr[1] = "getPlugins";
                    strArr[2] = "hasPlugin";
                    strArr[3] = "getPlugins";
                    strArr[4] = "libraryProject";
                    strArr[5] = "warn";
                    strArr[6] = "logger";
                }

                private static CallSite[] $getCallSiteArray() {
                    CallSiteArray array;
                    SoftReference softReference = $callSiteArray;
                    if (softReference == null || (array = (CallSiteArray) softReference.get()) == null) {
                        array = $createCallSiteArray();
                        $callSiteArray = new SoftReference<>(array);
                    }
                    return array.array;
                }

                public _deriveFrom_closure1(Object _outerInstance, Object _thisObject, Reference project) {
                    super(_outerInstance, _thisObject);
                    $getCallSiteArray();
                    this.project = project;
                }

                public MetaClass $getStaticMetaClass() {
                    MetaClass staticMetaClass;
                    ClassInfo classInfo;
                    if (getClass() != _deriveFrom_closure1.class) {
                        staticMetaClass = ScriptBytecodeAdapter.initMetaClass(this);
                    } else {
                        ClassInfo cachedInfo = $staticClassInfo;
                        if (cachedInfo == null) {
                            classInfo = ClassInfo.getClassInfo(getClass());
                            $staticClassInfo = classInfo;
                        } else {
                            classInfo = cachedInfo;
                        }
                        staticMetaClass = classInfo.getMetaClass();
                    }
                    return staticMetaClass;
                }

                public Project getProject() throws Throwable {
                    $getCallSiteArray();
                    return (Project) ScriptBytecodeAdapter.castToType(this.project.get(), Project.class);
                }
            }

            Object result = callSites[3].callConstructor(ExternalPluginsState.class);
            return (ExternalPluginsState) ScriptBytecodeAdapter.castToType(callSites[2].call(result, new _deriveFrom_closure1(ExternalPluginsState.class, ExternalPluginsState.class, project)), ExternalPluginsState.class);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public MetaClass $getStaticMetaClass() {
        MetaClass staticMetaClass;
        ClassInfo classInfo;
        if (getClass() != ExternalPluginsState.class) {
            staticMetaClass = ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo cachedInfo = $staticClassInfo;
            if (cachedInfo == null) {
                classInfo = ClassInfo.getClassInfo(getClass());
                $staticClassInfo = classInfo;
            } else {
                classInfo = cachedInfo;
            }
            staticMetaClass = classInfo.getMetaClass();
        }
        return staticMetaClass;
    }

    @Generated
    @Internal
    public void setMetaClass(MetaClass mc) {
        this.metaClass = mc;
    }

    @Generated
    public boolean getDexguardPresent() {
        return this.dexguardPresent;
    }

    @Generated
    public boolean getLibraryProject() {
        return this.libraryProject;
    }

    @Generated
    @Internal
    public void setProperty(String name, Object value) {
        getMetaClass().setProperty(this, name, value);
    }

    public ExternalPluginsState() {
        $getCallSiteArray();
        this.metaClass = $getStaticMetaClass();
    }

    @Generated
    @Internal
    public Object invokeMethod(String name, Object args) {
        return getMetaClass().invokeMethod(this, name, args);
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] strArr = new String[4];
        $createCallSiteArray_1(strArr);
        return new CallSiteArray(ExternalPluginsState.class, strArr);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        SoftReference softReference = $callSiteArray;
        if (softReference == null || (array = (CallSiteArray) softReference.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    @Generated
    public boolean isDexguardPresent() {
        return this.dexguardPresent;
    }

    @Generated
    public boolean isLibraryProject() {
        return this.libraryProject;
    }

    @Generated
    public void setDexguardPresent(boolean dexguardPresent) {
        this.dexguardPresent = dexguardPresent;
    }

    @Generated
    public void setLibraryProject(boolean libraryProject) {
        this.libraryProject = libraryProject;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
