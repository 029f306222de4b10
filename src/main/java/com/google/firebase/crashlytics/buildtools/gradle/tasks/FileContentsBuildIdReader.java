/*
 * Reads the build id from the text of a previously written resource for the injection task's
 * up-to-date check. createPreviousMappingFileIdReader supplies this contents provider when both
 * fileContents and forUseAtConfigurationTime are available. doCall tests isPresent before calling
 * get, so an absent file yields null instead of a failing get. Present text goes to
 * XmlBuildIdReader.create and then to getBuildId. The provider sits in a shared Reference and is
 * evaluated on every call, not at construction.
 */
package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.android.project.XmlBuildIdReader;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public final class FileContentsBuildIdReader extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;

    private static CallSiteArray $createCallSiteArray() {
        String[] ss = new String[4];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(FileContentsBuildIdReader.class, ss);
    }

    private static void $createCallSiteArray_1(String[] ss) {
        // The slot indexes fix the call order in doCall: 0 tests presence, 3 fetches the text, 2
        // builds the reader and 1 extracts the id.
        ss[0] = "isPresent";
        ss[1] = "getBuildId";
        ss[2] = "create";
        ss[3] = "get";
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

    public FileContentsBuildIdReader(Object _outerInstance, Object _thisObject, Reference<Object> resFileContents) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
        this.resFileContents = resFileContents;
    }

    public MetaClass $getStaticMetaClass() {
        if (getClass() != FileContentsBuildIdReader.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo classInfo = $staticClassInfo;
            if (classInfo == null) {
                classInfo = ClassInfo.getClassInfo(FileContentsBuildIdReader.class);
                $staticClassInfo = classInfo;
            }

            return classInfo.getMetaClass();
        }
    }

    public Object doCall() throws Throwable {
        // Example: a provider with no file makes isPresent false, so the result is null; a
        // provider holding the XML text gives create(text).getBuildId().
        return DefaultTypeTransformation.booleanUnbox($getCallSiteArray()[0].call(resFileContents.get())) ? $getCallSiteArray()[1].call($getCallSiteArray()[2].call(XmlBuildIdReader.class, $getCallSiteArray()[3].call(resFileContents.get()))) : null;
    }

    public Object getResFileContents() {
        $getCallSiteArray();
        return resFileContents.get();
    }

    private Reference<Object> resFileContents;
}
