package app.galradex;

/**
 * The two fixed byte sources. Their real bytes are not in the tree, so both hold 25 zero bytes.
 */
public final class ByteResources {

  /**
   * Both sources are created once, when this class is first used.
   */
  public static final ByteSource primary = new CopiedBytes(new byte[25]);

  public static final ByteSource secondary = new CopiedBytes(new byte[25]);
}
