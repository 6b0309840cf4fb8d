package app.galradex;

import java.util.Arrays;

/**
 * {@link ByteSource} that keeps the array passed in and hands its first 25 bytes
 * (zero-padded if the array is shorter) to the superclass.
 */
public final class CopiedBytes extends ByteSource {

  public final byte[] data;

  public CopiedBytes(byte[] data) {
    // The superclass gets its own 25-byte copy, so changes to data later never reach it; a longer
    // array is cut to 25.
    super(Arrays.copyOfRange(data, 0, 25));
    this.data = data;
  }

  @Override public final byte[] bytes() {
    return data;
  }
}
