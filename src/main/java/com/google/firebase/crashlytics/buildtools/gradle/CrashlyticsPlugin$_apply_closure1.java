/*
 * Registers two extensions on the object passed to doCall. The first is a CrashlyticsExtension
 * under CrashlyticsExtension.EXTENSION_NAME, built with the project held in a shared Reference.
 * The second is a SymbolGenerator named symbolGenerator on the extensions of that object's
 * firebaseCrashlytics property. Each dynamic call goes through a Groovy call site whose member
 * name is fixed by its index.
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

public final class CrashlyticsPlugin$_apply_closure1 extends Closure implements GeneratedClosure {
   /**
    * A holder rather than a plain value: get() is called at each use, so doCall and getProject see
    * whatever it holds when they run.
    */
   private Reference project;
   public static transient boolean __$stMC;
   private static SoftReference $callSiteArray = null;
   private static ClassInfo $staticClassInfo;

   private static CallSiteArray $createCallSiteArray() {
      String[] names = new String[6];
      $createCallSiteArray_1(names);
      return new CallSiteArray(CrashlyticsPlugin$_apply_closure1.class, names);
   }

   /**
    * Slot i names the member that sites[i] invokes, so this order must match doCall; for example,
    * sites[2] reads the static EXTENSION_NAME from CrashlyticsExtension and sites[5] reads
    * firebaseCrashlytics from it.
    */
   private static void $createCallSiteArray_1(String[] names) {
      names[0] = "create";
      names[1] = "extensions";
      names[2] = "EXTENSION_NAME";
      names[3] = "create";
      names[4] = "extensions";
      names[5] = "firebaseCrashlytics";
   }

   // Call sites are cached softly and rebuilt once collected.
   private static CallSite[] $getCallSiteArray() {
      // Reading the field once into a local keeps the null check and the returned array on the
      // same object.
      SoftReference reference = $callSiteArray;
      CallSiteArray array;
      if(reference == null || (array = (CallSiteArray)reference.get()) == null) {
         array = $createCallSiteArray();
         $callSiteArray = new SoftReference(array);
      }

      return array.array;
   }

   public CrashlyticsPlugin$_apply_closure1(Object _outerInstance, Object _thisObject, Reference project) {
      super(_outerInstance, _thisObject);
      $getCallSiteArray();
      this.project = project;
   }

   public Object doCall(Object it) throws Throwable {
      CallSite[] sites = $getCallSiteArray();
      // The receiver is it.extensions, and create is passed the name, the extension class and the
      // current project.
      sites[0].call(sites[1].callGetProperty(it), sites[2].callGetProperty(CrashlyticsExtension.class), CrashlyticsExtension.class, this.project.get());
      // The symbolGenerator extension is looked up through it.firebaseCrashlytics, so that
      // property must resolve here; the first create has already run by this point.
      return sites[3].call(sites[4].callGetProperty(sites[5].callGetProperty(it)), "symbolGenerator", CrashlyticsExtension.SymbolGenerator.class);
   }

   public Project getProject() throws Throwable {
      $getCallSiteArray();
      // The cast happens on each call, so a non-Project value fails here rather than at
      // construction.
      return (Project)ScriptBytecodeAdapter.castToType(this.project.get(), Project.class);
   }

   public MetaClass $getStaticMetaClass() {
      // Subclasses get their meta class per instance; only the exact class caches its ClassInfo in
      // the static field on first use.
      if(this.getClass() != CrashlyticsPlugin$_apply_closure1.class) {
         return ScriptBytecodeAdapter.initMetaClass(this);
      } else {
         ClassInfo info = $staticClassInfo;
         if(info == null) {
            info = $staticClassInfo = ClassInfo.getClassInfo(CrashlyticsPlugin$_apply_closure1.class);
         }

         return info.getMetaClass();
      }
   }
}
