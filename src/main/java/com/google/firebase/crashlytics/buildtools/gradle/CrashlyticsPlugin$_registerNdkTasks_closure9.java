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
        return doCall((Object) null);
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
        Reference generateSymbolsTaskProviderRef = generateSymbolsTaskProvider;
        this.generateSymbolsTaskProvider = (Reference) generateSymbolsTaskProviderRef;
        Reference variantStateProviderRef = variantStateProvider;
        this.variantStateProvider = (Reference) variantStateProviderRef;
        Reference symbolGeneratorStrRef = symbolGeneratorStr;
        this.symbolGeneratorStr = (Reference) symbolGeneratorStrRef;
    }

    public Object doCall(Object task) throws Throwable {
        CallSite[] callSites = $getCallSiteArray();
        CallSite symbolFileDirValue = callSites[0];
        Object symbolFileDir = callSites[1].callGroovyObjectGetProperty(this);
        CallSite flatMap = callSites[2];
        symbolFileDirValue.call(symbolFileDir, flatMap.call(this.generateSymbolsTaskProvider.get(), new CrashlyticsPlugin$_registerNdkTasks_closure9$_closure12(this, getThisObject())));
        CallSite resourceRootValue = callSites[3];
        Object resourceRoot = callSites[4].callGroovyObjectGetProperty(this);
        CallSite getResourceRoot = callSites[5];
        Class appIdUtils = GoogleAppIdUtils.class;
        Object project = callSites[6].callGroovyObjectGetProperty(this);
        Object variantState = this.variantStateProvider.get();
        resourceRootValue.call(resourceRoot, getResourceRoot.call(appIdUtils, project, callSites[7].callGetProperty(variantState)));
        CallSite symbolGeneratorValue = callSites[8];
        Object symbolGenerator = callSites[9].callGroovyObjectGetProperty(this);
        return symbolGeneratorValue.call(symbolGenerator, this.symbolGeneratorStr.get());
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
