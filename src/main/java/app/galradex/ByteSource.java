package app.galradex;

/**
 * A block of bytes known by a 25-byte id; subclasses say where the bytes come from.
 */
public abstract class ByteSource {

  public final byte[] idBytes;

  public ByteSource(byte[] idBytes) {
    // Stored as given, not copied, so later writes to the caller's array show through.
    this.idBytes = idBytes;
  }

  public abstract byte[] bytes();
}
