/*
 * Tests two Kotlin interop helpers. BoundPropertyReference's invoke returns the bound receiver's
 * class simple name, and its equality and hash follow the receiver. FunctionCasts.castToFunction2
 * returns two-argument functions unchanged, whether or not they extend Lambda, and throws
 * ClassCastException for a one-argument one.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;

public class BoundPropertyReferenceTest {

    @Test
    public void boundReferenceReadsItsReceiverAndEqualsItsTwin() {
        Object receiver = new StringBuilder("x");
        BoundPropertyReference reference = new BoundPropertyReference(receiver);

        // The receiver is a StringBuilder, so invoke yields its simple class name.
        assertEquals("StringBuilder", reference.invoke());
        assertEquals(new BoundPropertyReference(receiver), reference);
        assertEquals(new BoundPropertyReference(receiver).hashCode(), reference.hashCode());
        assertNotEquals(new BoundPropertyReference("other"), reference);
        // The expected text names the property and says Kotlin reflection is unavailable, the form
        // toString takes in this test setup.
        assertEquals("property classSimpleName (Kotlin reflection is not available)", reference.toString());
    }

    /** A two-argument Kotlin lambda, as the Kotlin compiler makes one. */
    static final class First extends Lambda<Object> implements Function2<Object, Object, Object> {
        First() {
            // 2 is the arity this Lambda reports, matching Function2's two parameters.
            super(2);
        }

        @Override
        public Object invoke(Object a, Object b) {
            return a;
        }
    }

    @Test
    public void castToFunction2KeepsTwoArgumentFunctionsAndRejectsOthers() {
        First first = new First();
        assertSame(first, FunctionCasts.castToFunction2(first));
        // A two-argument function that is not a Lambda, as a function reference is.
        Function2<Object, Object, Object> plain = (a, b) -> a;
        assertSame(plain, FunctionCasts.castToFunction2(plain));
        try {
            // The cast only makes the call compile. The failure must come from castToFunction2 at
            // run time, because a Function1 is not a two-argument function.
            FunctionCasts.castToFunction2((Function1<Object, Object>) a -> a);
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
