package com.google.firebase.crashlytics.buildtools.gradle;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public final class CrashlyticsPlugin$_registerNdkTasks_closure9$_closure12 extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;

    private static void $createCallSiteArray_1(String[] strArr) {
        strArr[0] = "symbolFileOutputDir";
    }

    public MetaClass $getStaticMetaClass() {
        MetaClass staticMetaClass;
        ClassInfo classInfo;
        if (getClass() != CrashlyticsPlugin$_registerNdkTasks_closure9$_closure12.class) {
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

    public CrashlyticsPlugin$_registerNdkTasks_closure9$_closure12(Object _outerInstance, Object _thisObject) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
    }

    public Object doCall(Object task) throws Throwable {
        CallSite[] callSites = $getCallSiteArray();
        return callSites[0].callGetProperty(task);
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] strArr = new String[1];
        $createCallSiteArray_1(strArr);
        return new CallSiteArray(CrashlyticsPlugin$_registerNdkTasks_closure9$_closure12.class, strArr);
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
    public Object doCall() throws Throwable {
        $getCallSiteArray();
        return doCall(null);
    }
}
