/*
 * Sets up one upload task's inputs for one build variant. Each doCall sets five inputs in order:
 * the mapping file id, the mapping file provider, the Google services resource root, the
 * application id and the Crashlytics build directory. It then returns the result of the last
 * assignment. The inject task provider, the mapping file provider and the variant are held in
 * shared Reference holders, so their current contents are read on every call. Dynamic calls go
 * through a call site array indexed by the name table, so that table and the indices in doCall
 * must stay in step.
 */
package com.google.firebase.crashlytics.buildtools.gradle;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.api.provider.Provider;
import org.gradle.api.tasks.TaskProvider;

public final class CrashlyticsPlugin$_configureUploadTask_closure7 extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    /**
     * These are shared with the enclosing scope, and get() is read at each call rather than copied
     * at construction.
     */
    private Reference injectTask;
    private Reference mappingFileProvider;
    private Reference variant;

    /**
     * Index i names the member invoked by callSites[i] in doCall. For example, index 12 is
     * getCrashlyticsBuildDir, called statically on CrashlyticsPlugin. Reordering entries without
     * changing doCall would invoke the wrong member.
     */
    private static void $createCallSiteArray_1(String[] strArr) {
        strArr[0] = "value";
        strArr[1] = "mappingFileId";
        strArr[2] = "flatMap";
        strArr[3] = "value";
        strArr[4] = "googleServicesResourceRoot";
        strArr[5] = "getGoogleServicesResourceRoot";
        strArr[6] = "project";
        strArr[7] = "value";
        strArr[8] = "applicationId";
        strArr[9] = "applicationId";
        strArr[10] = "value";
        strArr[11] = "crashlyticsBuildDir";
        strArr[12] = "getCrashlyticsBuildDir";
        strArr[13] = "project";
        strArr[14] = "dirName";
    }

    public MetaClass $getStaticMetaClass() {
        MetaClass staticMetaClass;
        ClassInfo classInfo;
        // Only the exact class reuses the cached ClassInfo, and a subclass gets its own meta class
        // from initMetaClass.
        if (getClass() != CrashlyticsPlugin$_configureUploadTask_closure7.class) {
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

    public CrashlyticsPlugin$_configureUploadTask_closure7(Object _outerInstance, Object _thisObject, Reference injectTask, Reference mappingFileProvider, Reference variant) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
        this.injectTask = injectTask;
        this.mappingFileProvider = mappingFileProvider;
        this.variant = variant;
    }

    public Object doCall(Object task) throws Throwable {
        CallSite[] callSites = $getCallSiteArray();
        // The mapping file id is derived lazily from the inject task provider through flatMap with
        // a nested closure.
        callSites[0].call(callSites[1].callGetProperty(task), callSites[2].call(this.injectTask.get(), new CrashlyticsPlugin$_configureUploadTask_closure7$_closure10(this, getThisObject())));
        // Unlike the other inputs, this assigns the provider object directly to the task property
        // instead of calling value on one.
        ScriptBytecodeAdapter.setProperty(this.mappingFileProvider.get(), null, task, "mappingFileProvider");
        // The project is resolved through the closure's own property lookup, not from the task.
        callSites[3].call(callSites[4].callGetProperty(task), callSites[5].call(GoogleAppIdUtils.class, callSites[6].callGroovyObjectGetProperty(this), this.variant.get()));
        callSites[7].call(callSites[8].callGetProperty(task), callSites[9].callGetProperty(this.variant.get()));
        return callSites[10].call(callSites[11].callGetProperty(task), callSites[12].callStatic(CrashlyticsPlugin.class, callSites[13].callGroovyObjectGetProperty(this), callSites[14].callGetProperty(this.variant.get())));
    }

    public TaskProvider getInjectTask() throws Throwable {
        $getCallSiteArray();
        return (TaskProvider) ScriptBytecodeAdapter.castToType(this.injectTask.get(), TaskProvider.class);
    }

    public Provider getMappingFileProvider() throws Throwable {
        $getCallSiteArray();
        return (Provider) ScriptBytecodeAdapter.castToType(this.mappingFileProvider.get(), Provider.class);
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] strArr = new String[15];
        $createCallSiteArray_1(strArr);
        return new CallSiteArray(CrashlyticsPlugin$_configureUploadTask_closure7.class, strArr);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        SoftReference softReference = $callSiteArray;
        // The array is rebuilt if it was never created or if the garbage collector cleared the
        // soft reference. Concurrent first calls may each build one, and the last write is kept.
        if (softReference == null || (array = (CallSiteArray) softReference.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    public Object getVariant() {
        $getCallSiteArray();
        return this.variant.get();
    }
}
