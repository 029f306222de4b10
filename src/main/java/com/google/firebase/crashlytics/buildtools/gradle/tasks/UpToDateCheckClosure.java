/*
 * Decides whether the mapping file id injection task may be skipped. ConfigureTaskClosure passes
 * an instance to outputs.upToDateWhen, with the reader closure from
 * createPreviousMappingFileIdReader wrapped in a Reference. Gradle invokes doCall with the task,
 * and doCall compares the task's current mappingFileId with the id the reader pulls from the
 * earlier resource, then logs the outcome and returns it. The reader is called again on every
 * check, so the comparison reflects the resource as it is at that moment.
 */
package com.google.firebase.crashlytics.buildtools.gradle.tasks;

import com.google.firebase.crashlytics.buildtools.Buildtools;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public final class UpToDateCheckClosure extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;

    private static CallSiteArray $createCallSiteArray() {
        String[] ss = new String[10];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(UpToDateCheckClosure.class, ss);
    }

    /**
     * Slots 0 to 2 and slots 3 to 5 perform the same lookups, and each call uses only one of these
     * groups, chosen by the dispatch branch in doCall. Slots 6 to 9 serve the log line.
     */
    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "get";
        ss[1] = "mappingFileId";
        ss[2] = "call";
        ss[3] = "get";
        ss[4] = "mappingFileId";
        ss[5] = "call";
        ss[6] = "logD";
        ss[7] = "name";
        ss[8] = "get";
        ss[9] = "mappingFileId";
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

    public UpToDateCheckClosure(Object _outerInstance, Object _thisObject, Reference<Object> prevMappingFileId) {
        super(_outerInstance, _thisObject);
        $getCallSiteArray();
        this.prevMappingFileId = prevMappingFileId;
    }

    public MetaClass $getStaticMetaClass() {
        if (getClass() != UpToDateCheckClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo classInfo = $staticClassInfo;
            if (classInfo == null) {
                classInfo = ClassInfo.getClassInfo(UpToDateCheckClosure.class);
                $staticClassInfo = classInfo;
            }

            return classInfo.getMetaClass();
        }
    }

    public Object doCall(Object task) throws Throwable {
        // Both branches compute the same equality. The first runs when the runtime reports
        // unmodified standard dispatch, and the second runs otherwise. compareEqual uses Groovy
        // equality, so a current id "abc" against a previous "abc" gives true and the task is
        // skipped. A missing resource makes the reader return null, which gives false for any
        // non-null current id, so the task runs.
        boolean upToDate = BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass() ? ScriptBytecodeAdapter.compareEqual($getCallSiteArray()[3].call($getCallSiteArray()[4].callGetProperty(task)), $getCallSiteArray()[5].call(this.prevMappingFileId.get())) : ScriptBytecodeAdapter.compareEqual($getCallSiteArray()[0].call($getCallSiteArray()[1].callGetProperty(task)), $getCallSiteArray()[2].call(this.prevMappingFileId.get()));
        // Reads mappingFileId a second time for the message, which looks like "UP-TO-DATE for
        // <task name> with abc: true".
        $getCallSiteArray()[6].call(Buildtools.class, new GStringImpl(new Object[]{$getCallSiteArray()[7].callGetProperty(task), $getCallSiteArray()[8].call($getCallSiteArray()[9].callGetProperty(task)), upToDate}, new String[]{"UP-TO-DATE for ", " with ", ": ", ""}));
        return upToDate;
    }

    public Closure getPrevMappingFileId() throws Throwable {
        $getCallSiteArray();
        return (Closure) ScriptBytecodeAdapter.castToType(prevMappingFileId.get(), Closure.class);
    }

    private Reference<Object> prevMappingFileId;
}
