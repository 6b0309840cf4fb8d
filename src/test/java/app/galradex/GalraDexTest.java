package app.galradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GalraDexTest {

    @Test
    public void lazySourceComputesItsBytesOnceAndCachesThem() {
        int[] computed = {0};
        GalraDex source = new GalraDex(new byte[25]) {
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
