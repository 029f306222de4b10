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

public final class CrashlyticsPlugin$_configureUploadTask_closure7$_closure10 extends Closure implements GeneratedClosure {
   public static transient boolean __$stMC;
   private static SoftReference $callSiteArray = null;
   private static ClassInfo $staticClassInfo;

   @Generated
   public Object doCall() throws Throwable {
      $getCallSiteArray();
      return this.doCall(null);
   }

   public Object doCall(Object it) throws Throwable {
      return $getCallSiteArray()[0].callGetProperty(it);
   }

   private static CallSiteArray $createCallSiteArray() {
      String[] names = new String[1];
      $createCallSiteArray_1(names);
      return new CallSiteArray(CrashlyticsPlugin$_configureUploadTask_closure7$_closure10.class, names);
   }

   private static void $createCallSiteArray_1(String[] names) {
      names[0] = "mappingFileId";
   }

   // Call sites are cached softly and rebuilt once collected.
   private static CallSite[] $getCallSiteArray() {
      SoftReference reference = $callSiteArray;
      CallSiteArray array;
      if(reference == null || (array = (CallSiteArray)reference.get()) == null) {
         array = $createCallSiteArray();
         $callSiteArray = new SoftReference(array);
      }

      return array.array;
   }

   public CrashlyticsPlugin$_configureUploadTask_closure7$_closure10(Object _outerInstance, Object _thisObject) {
      super(_outerInstance, _thisObject);
      $getCallSiteArray();
   }

   public MetaClass $getStaticMetaClass() {
      if(this.getClass() != CrashlyticsPlugin$_configureUploadTask_closure7$_closure10.class) {
         return ScriptBytecodeAdapter.initMetaClass(this);
      } else {
         ClassInfo info = $staticClassInfo;
         if(info == null) {
            info = $staticClassInfo = ClassInfo.getClassInfo(CrashlyticsPlugin$_configureUploadTask_closure7$_closure10.class);
         }

         return info.getMetaClass();
      }
   }
}
