package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class BoundPropertyReferenceTest {

    @Test
    public void boundReferenceReadsItsReceiverAndEqualsItsTwin() {
        Object receiver = new StringBuilder("x");
        BoundPropertyReference reference = new BoundPropertyReference(receiver);

        assertEquals("StringBuilder", reference.invoke());
        assertEquals(new BoundPropertyReference(receiver), reference);
        assertEquals(new BoundPropertyReference(receiver).hashCode(), reference.hashCode());
        assertNotEquals(new BoundPropertyReference("other"), reference);
        assertEquals("property classSimpleName (Kotlin reflection is not available)", reference.toString());
    }

    @Test
    public void castToFunction2KeepsKotlinFunctionsAndRejectsOthers() {
        Function2<Object, Object, Object> pair = (a, b) -> a;
        assertSame(pair, FunctionCasts.castToFunction2(pair));
        try {
            FunctionCasts.castToFunction2("text");
            fail();
        } catch (ClassCastException e) {
            assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
            assertEquals(BoundPropertyReferenceTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }
}
