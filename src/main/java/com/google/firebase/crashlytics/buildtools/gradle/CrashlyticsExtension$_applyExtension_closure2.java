/*
 * Copies one named property from a source object onto the closure's owner, and serves as the body
 * of an each loop over property names. The constructor stores the shared Reference to the source.
 * Each doCall reads the named property through a cached call site and writes it back only when the
 * value is non-null. Call sites are built lazily and held behind a SoftReference shared by all
 * instances.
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

public final class CrashlyticsExtension$_applyExtension_closure2 extends Closure implements GeneratedClosure {
  private static SoftReference $callSiteArray;
  private static ClassInfo $staticClassInfo;

  public static transient boolean __$stMC;

  private Reference toApply;

  private static CallSiteArray $createCallSiteArray() {
    String[] _names = new String[2];
    $createCallSiteArray_1(_names);

    return new CallSiteArray(CrashlyticsExtension$_applyExtension_closure2.class, _names);
  }

  private static void $createCallSiteArray_1(String[] names) {
    names[0] = "getProperty";
    names[1] = "setProperty";
  }

  private static CallSite[] $getCallSiteArray() {
    SoftReference cs = $callSiteArray;
    CallSiteArray css;
    // Rebuilds the array when it was never built or when the garbage collector has cleared the
    // soft reference.
    if (cs == null || (css = (CallSiteArray) cs.get()) == null) {
      css = $createCallSiteArray();
      $callSiteArray = new SoftReference(css);
    }
    return css.array;
  }

  public CrashlyticsExtension$_applyExtension_closure2(Object owner, Object thisObject, Reference toApply) {
    super(owner, thisObject);
    $getCallSiteArray();
    this.toApply = toApply;
  }

  public MetaClass $getStaticMetaClass() {
    // Subclasses get a freshly initialised meta class, and only this exact class uses the cached
    // ClassInfo.
    if (getClass() != CrashlyticsExtension$_applyExtension_closure2.class) {
      return ScriptBytecodeAdapter.initMetaClass(this);
    } else {
      ClassInfo localClassInfo = $staticClassInfo;
      if (localClassInfo == null) {
        localClassInfo = ClassInfo.getClassInfo(getClass());
        $staticClassInfo = localClassInfo;
      }
      return localClassInfo.getMetaClass();
    }
  }

  public Object doCall(Object value) throws Throwable {
    CallSite[] sites = $getCallSiteArray();
    // For the value "mappingFile", this reads the source's mappingFile. A null result skips the
    // write, so unset source values never overwrite the target.
    Object extensionValue = sites[0].call(toApply.get(), value);
    return ScriptBytecodeAdapter.compareNotEqual(extensionValue, null)
        ? sites[1].callCurrent(this, value, extensionValue)
        : null;
  }

  public Object getToApply() {
    $getCallSiteArray();
    return toApply.get();
  }
}
