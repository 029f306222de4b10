/*
 * Each call appends one "[variant : value] " entry to a shared StringBuilder. The value comes from
 * the variant state provider's providedExtension. The builder and the provider are shared
 * Reference holders, so every call made through one closure instance writes into the same builder.
 * Dynamic calls use a softly cached call site array, and its three names must match the indices
 * used in doCall.
 */
package com.google.firebase.crashlytics.buildtools.gradle;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public final class CrashlyticsPlugin$_registerCrashlyticsTasks_closure4 extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    /**
     * This holds the StringBuilder shared with the enclosing scope. getRegisterMsg casts it back,
     * so a value of another type fails there.
     */
    private Reference registerMsg;
    private Reference variantStateProvider;

    /**
     * Index 0 appends to the builder, index 1 calls getProperty, and index 2 reads
     * providedExtension from the provider.
     */
    private static void $createCallSiteArray_1(String[] strArr) {
        strArr[0] = "append";
        strArr[1] = "getProperty";
        strArr[2] = "providedExtension";
    }

    /**
     * The exact class reuses the cached ClassInfo, while subclasses get a meta class through
     * initMetaClass.
     */
    public MetaClass $getStaticMetaClass() {
        MetaClass staticMetaClass;
        ClassInfo classInfo;
        if (getClass() != CrashlyticsPlugin$_registerCrashlyticsTasks_closure4.class) {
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

    /**
     * Reading the call site array here builds its cache before the first doCall.
     */
    public CrashlyticsPlugin$_registerCrashlyticsTasks_closure4(Object _outerInstance, Object _thisObject, Reference registerMsg, Reference variantStateProvider) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
        this.registerMsg = registerMsg;
        this.variantStateProvider = variantStateProvider;
    }

    /**
     * The variant object is passed unchanged as the argument to getProperty.
     */
    public Object doCall(Object variant) throws Throwable {
        CallSite[] callSites = $getCallSiteArray();
        // Every call appends to the same builder, so a variant passed twice produces two entries.
        // The text and values interleave as "[", variant, " : ", the value from
        // providedExtension.getProperty(variant), "] ". For variant "debug" with value "on", this
        // appends "[debug : on] ". Only the trailing space separates entries, and a null value is
        // rendered as "null".
        return callSites[0].call(this.registerMsg.get(), new GStringImpl(new Object[]{variant, callSites[1].call(callSites[2].callGetProperty(this.variantStateProvider.get()), variant)}, new String[]{"[", " : ", "] "}));
    }

    public StringBuilder getRegisterMsg() throws Throwable {
        $getCallSiteArray();
        return (StringBuilder) ScriptBytecodeAdapter.castToType(this.registerMsg.get(), StringBuilder.class);
    }

    /**
     * This casts the shared holder's content to ProjectVariantState.Provider, and it fails if
     * another type was stored.
     */
    public ProjectVariantState.Provider getVariantStateProvider() throws Throwable {
        $getCallSiteArray();
        return (ProjectVariantState.Provider) ScriptBytecodeAdapter.castToType(this.variantStateProvider.get(), ProjectVariantState.Provider.class);
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] strArr = new String[3];
        $createCallSiteArray_1(strArr);
        return new CallSiteArray(CrashlyticsPlugin$_registerCrashlyticsTasks_closure4.class, strArr);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        SoftReference softReference = $callSiteArray;
        // The array is rebuilt if it was never built or if its soft reference was cleared.
        // Concurrent callers may each build one, and the last write wins.
        if (softReference == null || (array = (CallSiteArray) softReference.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }
}
