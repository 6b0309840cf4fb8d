package app.intrinsics;

import java.util.Arrays;
import java.util.Objects;

/** Helpers for the reflection copies; it also owns the classSimpleName property. */
public final class ReflectionUtils {

    /** Getter of the classSimpleName property: the receiver's class simple name. */
    public static Object getClassSimpleName(Object receiver) {
        // Anonymous classes give an empty simple name.
        return receiver.getClass().getSimpleName();
    }

    /** Drops the frames up to the last one in the named class, so the trace starts at its caller. */
    public static void trimStackTrace(Throwable throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stack.length; i++) {
            if (className.equals(stack[i].getClassName())) {
                last = i;
            }
        }
        // If the class never appears, last stays -1 and the trace is kept whole; if it is the last
        // frame, the trace becomes empty.
        throwable.setStackTrace(Arrays.copyOfRange(stack, last + 1, stack.length));
    }

    public static boolean areEqual(Object first, Object second) {
        // Null-safe: two nulls are equal, and a single null is never equal to anything.
        return Objects.equals(first, second);
    }
}
