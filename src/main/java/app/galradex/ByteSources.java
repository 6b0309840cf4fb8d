package app.galradex;

/**
 * Holds the {@link ByteSource}s defined in {@link ByteResources}.
 */
public final class ByteSources {

  /**
   * Order follows ByteResources: primary at index 0, secondary at index 1.
   */
  public static final ByteSource[] sources = new ByteSource[] {ByteResources.primary, ByteResources.secondary};
}
