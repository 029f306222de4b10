/*
 * Turns each variant passed to doCall into a ProjectVariantState.Provider, built from the project
 * in a shared Reference and that variant. It then passes the project and provider to
 * registerCrashlyticsTasks. That method is not declared here: callCurrent dispatches it through
 * Groovy's closure resolution to the owner or delegate. Two call sites cover the work, and both
 * are bound by index and cached softly.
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
import org.gradle.api.Project;

public final class CrashlyticsPlugin$_apply_closure3 extends Closure implements GeneratedClosure {
   /**
    * A shared holder, read at call time. Every variant handled by this closure uses whatever
    * project it holds then.
    */
   private Reference project;
   public static transient boolean __$stMC;
   private static SoftReference $callSiteArray = null;
   private static ClassInfo $staticClassInfo;

   private static CallSiteArray $createCallSiteArray() {
      String[] names = new String[2];
      $createCallSiteArray_1(names);
      return new CallSiteArray(CrashlyticsPlugin$_apply_closure3.class, names);
   }

   private static void $createCallSiteArray_1(String[] names) {
      // The constructor marker makes sites[0] a constructor call, used with callConstructor in
      // doCall; sites[1] names the method invoked on the closure's owner or delegate.
      names[0] = "<$constructor$>";
      names[1] = "registerCrashlyticsTasks";
   }

   // Call sites are cached softly and rebuilt once collected.
   private static CallSite[] $getCallSiteArray() {
      // Copying the field to a local keeps the null test and the returned array on one object.
      SoftReference reference = $callSiteArray;
      CallSiteArray array;
      if(reference == null || (array = (CallSiteArray)reference.get()) == null) {
         array = $createCallSiteArray();
         $callSiteArray = new SoftReference(array);
      }

      return array.array;
   }

   public CrashlyticsPlugin$_apply_closure3(Object _outerInstance, Object _thisObject, Reference project) {
      super(_outerInstance, _thisObject);
      $getCallSiteArray();
      this.project = project;
   }

   public Object doCall(Object variant) throws Throwable {
      CallSite[] sites = $getCallSiteArray();
      // The cast turns the dynamically built object into the Provider type, so a wrong type fails
      // here before any tasks are registered.
      ProjectVariantState.Provider provider = (ProjectVariantState.Provider)ScriptBytecodeAdapter.castToType(sites[0].callConstructor(ProjectVariantState.Provider.class, this.project.get(), variant), ProjectVariantState.Provider.class);
      // The project is read from the Reference again here, so this value and the one given to the
      // Provider both come from the same holder at nearly the same moment.
      return sites[1].callCurrent(this, this.project.get(), provider);
   }

   public Project getProject() throws Throwable {
      $getCallSiteArray();
      // The value is cast on every call, so a non-Project value fails here rather than in the
      // constructor.
      return (Project)ScriptBytecodeAdapter.castToType(this.project.get(), Project.class);
   }

   public MetaClass $getStaticMetaClass() {
      // Subclasses take the per-instance path; the exact class fills the static ClassInfo on first
      // use and reuses it afterwards.
      if(this.getClass() != CrashlyticsPlugin$_apply_closure3.class) {
         return ScriptBytecodeAdapter.initMetaClass(this);
      } else {
         ClassInfo info = $staticClassInfo;
         if(info == null) {
            info = $staticClassInfo = ClassInfo.getClassInfo(CrashlyticsPlugin$_apply_closure3.class);
         }

         return info.getMetaClass();
      }
   }
}
