package com.google.firebase.crashlytics.buildtools.gradle;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.api.tasks.TaskProvider;

public final class CrashlyticsPlugin$_registerNdkTasks_closure9 extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference generateSymbolsTaskProvider;
    private Reference symbolGeneratorStr;
    private Reference variantStateProvider;

    private static void $createCallSiteArray_1(String[] strArr) {
        strArr[0] = "value";
        strArr[1] = "symbolFileDir";
        strArr[2] = "flatMap";
        strArr[3] = "value";
        strArr[4] = "googleServicesResourceRoot";
        strArr[5] = "getGoogleServicesResourceRoot";
        strArr[6] = "project";
        strArr[7] = "providedVariant";
        strArr[8] = "value";
        strArr[9] = "symbolGeneratorString";
    }

    @Generated
    public Object doCall() throws Throwable {
        $getCallSiteArray();
        return doCall(null);
    }

    public MetaClass $getStaticMetaClass() {
        MetaClass staticMetaClass;
        ClassInfo classInfo;
        if (getClass() != CrashlyticsPlugin$_registerNdkTasks_closure9.class) {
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

    public CrashlyticsPlugin$_registerNdkTasks_closure9(Object _outerInstance, Object _thisObject, Reference generateSymbolsTaskProvider, Reference variantStateProvider, Reference symbolGeneratorStr) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
        this.generateSymbolsTaskProvider = generateSymbolsTaskProvider;
        this.variantStateProvider = variantStateProvider;
        this.symbolGeneratorStr = symbolGeneratorStr;
    }

    public Object doCall(Object task) throws Throwable {
        CallSite[] callSites = $getCallSiteArray();
        callSites[0].call(callSites[1].callGroovyObjectGetProperty(this), callSites[2].call(this.generateSymbolsTaskProvider.get(), new CrashlyticsPlugin$_registerNdkTasks_closure9$_closure12(this, getThisObject())));
        callSites[3].call(callSites[4].callGroovyObjectGetProperty(this), callSites[5].call(GoogleAppIdUtils.class, callSites[6].callGroovyObjectGetProperty(this), callSites[7].callGetProperty(this.variantStateProvider.get())));
        return callSites[8].call(callSites[9].callGroovyObjectGetProperty(this), this.symbolGeneratorStr.get());
    }

    public TaskProvider getGenerateSymbolsTaskProvider() throws Throwable {
        $getCallSiteArray();
        return (TaskProvider) ScriptBytecodeAdapter.castToType(this.generateSymbolsTaskProvider.get(), TaskProvider.class);
    }

    public Object getSymbolGeneratorStr() {
        $getCallSiteArray();
        return this.symbolGeneratorStr.get();
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] strArr = new String[10];
        $createCallSiteArray_1(strArr);
        return new CallSiteArray(CrashlyticsPlugin$_registerNdkTasks_closure9.class, strArr);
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

    public ProjectVariantState.Provider getVariantStateProvider() throws Throwable {
        $getCallSiteArray();
        return (ProjectVariantState.Provider) ScriptBytecodeAdapter.castToType(this.variantStateProvider.get(), ProjectVariantState.Provider.class);
    }
}
