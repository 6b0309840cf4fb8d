/*
 * Checks at runtime that an object is a Kotlin function of a given arity before it is handed on as
 * a Function2. The arity comes from FunctionBase.getArity when the object extends it, otherwise
 * from the first FunctionN interface it implements. A failed check throws ClassCastException, and
 * null is always let through.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.internal.FunctionBase;

import app.intrinsics.ReflectionUtils;

public final class FunctionCasts {

  /**
   * null passes through unchanged. A non-null value must be a function of arity 2, otherwise the
   * exception is thrown with this class trimmed from its stack trace, so the trace starts at the
   * caller.
   */
  public static Object castToFunction2(Object it) {
    // Example: a Function1 lambda reports arity 1 and is rejected; a plain String fails the
    // kotlin.Function test and is rejected too.
    if (it != null && isFunctionOfArity(it, 2) == false) {
      // The message uses the same "X cannot be cast to Y" wording as the JVM's own
      // ClassCastException.
      String actualClsName = it.getClass().getName();
      String expectedClsName = "kotlin.jvm.functions.Function2";
      ClassCastException e =
          new ClassCastException(actualClsName + " cannot be cast to " + expectedClsName);
      ReflectionUtils.trimStackTrace(e, FunctionCasts.class.getName());
      throw e;
    }
    return it;
  }

  /**
   * Interfaces are tested from Function0 upward, so an object implementing both Function1 and
   * Function2 counts as arity 1 and fails the arity-2 check; FunctionBase takes precedence over
   * all of them.
   */
  private static boolean isFunctionOfArity(Object it, int arity) {
    // Any Kotlin function qualifies: a lambda, a function reference or another FunctionN.
    if (!(it instanceof kotlin.Function)) {
      return false;
    }
    int actualArity = -1;
    if (it instanceof FunctionBase) {
      actualArity = ((FunctionBase) it).getArity();
    } else if (it instanceof Function0) {
      actualArity = 0;
    } else if (it instanceof Function1) {
      actualArity = 1;
    } else if (it instanceof Function2) {
      actualArity = 2;
    } else if (it instanceof Function3) {
      actualArity = 3;
    } else if (it instanceof Function4) {
      actualArity = 4;
    } else if (it instanceof Function5) {
      actualArity = 5;
    } else if (it instanceof Function6) {
      actualArity = 6;
    } else if (it instanceof Function7) {
      actualArity = 7;
    } else if (it instanceof Function8) {
      actualArity = 8;
    } else if (it instanceof Function9) {
      actualArity = 9;
    } else if (it instanceof Function10) {
      actualArity = 10;
    } else if (it instanceof Function11) {
      actualArity = 11;
    } else if (it instanceof Function12) {
      actualArity = 12;
    } else if (it instanceof Function13) {
      actualArity = 13;
    } else if (it instanceof Function14) {
      actualArity = 14;
    } else if (it instanceof Function15) {
      actualArity = 15;
    } else if (it instanceof Function16) {
      actualArity = 16;
    } else if (it instanceof Function17) {
      actualArity = 17;
    } else if (it instanceof Function18) {
      actualArity = 18;
    } else if (it instanceof Function19) {
      actualArity = 19;
    } else if (it instanceof Function20) {
      actualArity = 20;
    } else if (it instanceof Function21) {
      actualArity = 21;
    } else if (it instanceof Function22) {
      actualArity = 22;
    }
    // actualArity stays -1 when nothing matched, which never equals a real arity from 0 to 22.
    return actualArity == arity;
  }
}
