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
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public final class CrashlyticsPlugin$_configureTaskDependencies_closure8$_closure11 extends Closure implements GeneratedClosure {
   private Reference hasInferredDependency;
   private Reference taskProvider;
   public static transient boolean __$stMC;
   private static SoftReference $callSiteArray = null;
   private static ClassInfo $staticClassInfo;

   @Generated
   public Object doCall() throws Throwable {
      $getCallSiteArray();
      return this.doCall(null);
   }

   public Object doCall(Object task) throws Throwable {
      CallSite[] sites = $getCallSiteArray();
      Object result;
      if(DefaultTypeTransformation.booleanUnbox(this.hasInferredDependency.get())) {
        result = sites[0].call(task, this.taskProvider.get());
      } else {
        result = sites[1].call(task, this.taskProvider.get());
      }
      return result;
   }

   private static CallSiteArray $createCallSiteArray() {
      String[] names = new String[2];
      $createCallSiteArray_1(names);
      return new CallSiteArray(CrashlyticsPlugin$_configureTaskDependencies_closure8$_closure11.class, names);
   }

   private static void $createCallSiteArray_1(String[] names) {
      names[0] = "dependsOn";
      names[1] = "finalizedBy";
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

   public CrashlyticsPlugin$_configureTaskDependencies_closure8$_closure11(Object _outerInstance, Object _thisObject, Reference hasInferredDependency, Reference taskProvider) {
      super(_outerInstance, _thisObject);
      $getCallSiteArray();
      this.hasInferredDependency = hasInferredDependency;
      this.taskProvider = taskProvider;
   }

   public MetaClass $getStaticMetaClass() {
      if(this.getClass() != CrashlyticsPlugin$_configureTaskDependencies_closure8$_closure11.class) {
         return ScriptBytecodeAdapter.initMetaClass(this);
      } else {
         ClassInfo info = $staticClassInfo;
         if(info == null) {
            info = $staticClassInfo = ClassInfo.getClassInfo(CrashlyticsPlugin$_configureTaskDependencies_closure8$_closure11.class);
         }

         return info.getMetaClass();
      }
   }

   public Object getHasInferredDependency() {
      $getCallSiteArray();
      return this.hasInferredDependency.get();
   }

   public Object getTaskProvider() {
      $getCallSiteArray();
      return this.taskProvider.get();
   }
}
