/*
 * Checks that LazyByteSource calls computeBytes only on the first bytes() call and returns that
 * same array instance on later calls.
 */
package app.galradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LazyByteSourceTest {

    @Test
    public void lazySourceComputesItsBytesOnceAndCachesThem() {
        int[] computed = {0};
        // The 25-byte array passed to the constructor plays no part in the assertions, which only
        // watch computeBytes.
        LazyByteSource source = new LazyByteSource(new byte[25]) {
            @Override
            public byte[] computeBytes() {
                computed[0]++;
                return new byte[] {1, 2, 3};
            }
        };

        byte[] first = source.bytes();

        assertSame(first, source.bytes());
        assertEquals(1, computed[0]);
    }
}
