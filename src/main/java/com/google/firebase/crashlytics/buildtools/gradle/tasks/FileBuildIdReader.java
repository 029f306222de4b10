/*
 * Reads the build id from an XML resource file on disk for the mapping file id injection task's
 * up-to-date check. createPreviousMappingFileIdReader in InjectMappingFileIdTask builds this
 * reader from the target values file when the project's providers lack fileContents or Provider
 * lacks forUseAtConfigurationTime. The file is held in a shared Reference, and each doCall logs
 * its path through Buildtools.logD before reading it. Dynamic calls go through a lazily built call
 * site table, and each slot's index matches a name listed below.
 */
package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.Buildtools;
import com.google.firebase.crashlytics.buildtools.android.project.XmlBuildIdReader;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;

import java.io.File;
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public final class FileBuildIdReader extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;

    private static CallSiteArray $createCallSiteArray() {
        String[] ss = new String[4];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(FileBuildIdReader.class, ss);
    }

    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "logD";
        ss[1] = "exists";
        ss[2] = "getBuildId";
        ss[3] = "create";
    }

    /**
     * Rebuilds the table when no soft reference exists yet or the garbage collector has cleared
     * it, so callers always get a populated array.
     */
    private static CallSite[] $getCallSiteArray() {
        SoftReference reference = $callSiteArray;
        CallSiteArray array;
        if (reference == null || (array = (CallSiteArray) reference.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    public FileBuildIdReader(Object _outerInstance, Object _thisObject, Reference<Object> resFile) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
        this.resFile = resFile;
    }

    public MetaClass $getStaticMetaClass() {
        if (getClass() != FileBuildIdReader.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo classInfo = $staticClassInfo;
            if (classInfo == null) {
                classInfo = ClassInfo.getClassInfo(FileBuildIdReader.class);
                $staticClassInfo = classInfo;
            }

            return classInfo.getMetaClass();
        }
    }

    public Object doCall() throws Throwable {
        $getCallSiteArray()[0].call(Buildtools.class, new GStringImpl(new Object[]{resFile.get()}, new String[]{"Using File for UP-TO-DATE check: ", ""}));
        // A missing file yields null instead of an exception. UpToDateCheckClosure compares that
        // null with the task's id, so for any non-null id the check is false and the task runs.
        return DefaultTypeTransformation.booleanUnbox($getCallSiteArray()[1].call(resFile.get())) ? $getCallSiteArray()[2].call($getCallSiteArray()[3].call(XmlBuildIdReader.class, resFile.get())) : null;
    }

    public File getResFile() throws Throwable {
        $getCallSiteArray();
        // The cast goes through the Groovy runtime, so a non-File value in the reference fails
        // here, not in the constructor.
        return (File) ScriptBytecodeAdapter.castToType(resFile.get(), File.class);
    }

    private Reference<Object> resFile;
}
