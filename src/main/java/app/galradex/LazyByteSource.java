package app.galradex;

import java.lang.ref.WeakReference;

/**
 * {@link ByteSource} that doesn't actually obtain its bytes until requested.
 * The result is cached through a weak reference, so it may be garbage collected
 * and computed again on a later request.
 */
public abstract class LazyByteSource extends ByteSource {

  /** The shared empty reference used before any bytes are cached. */
  public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);

  /** Holds the cache, which we must synchronize around. */
  public WeakReference<byte[]> cachedBytes = EMPTY_REF;

  /**
   * Create a new lazy bytes.
   * @param idBytes the initial bytes describing this instance
   */
  public LazyByteSource(byte[] idBytes) {
    // The cache starts as the shared empty reference, so the first bytes() call computes.
    super(idBytes);
  }

  /**
   * Computes and returns the "real" bytes.
   * @return the bytes
   */
  public abstract byte[] computeBytes();

  /**
   * @implNote Lazily computes the bytes via {@link #computeBytes}, putting the
   *           result into the cache, cheaply retrieved if subsequently asked
   *           for.
   */
  @Override public final byte[] bytes() {
    // Locking on this keeps two threads from both computing the bytes and each storing its own
    // reference.
    synchronized (this) {
      byte[] bytes = this.cachedBytes.get();

      // A null here means nothing has been cached yet or the garbage collector cleared the cached
      // array.
      if (bytes == null) {
        // Runs under this object's lock, so computeBytes must not wait on another thread that
        // calls bytes() on this source.
        bytes = this.computeBytes();
        // Only a weak reference is kept, so the caller's returned array is what keeps the bytes
        // alive.
        this.cachedBytes = new WeakReference<>(bytes);
      }

      // Callers get the cached array itself, not a copy; writing into it changes what later
      // callers see while it stays cached.
      return bytes;
    }
  }
}
