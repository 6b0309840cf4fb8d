/*
 * Keeps one process-wide LRU cache of bitmaps keyed by string, its capacity counted in kilobytes;
 * lruCache stays null until createCache runs, and callers check for that.
 */
package app.callui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
   public BitmapLruCache lruCache;

   public static BitmapCache instance;

   public static BitmapCache getInstance() {

      if (instance == null) {
         instance = new BitmapCache();

      }
      return instance;
   }

   public final void createCache() {

      int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024L);
      // One eighth of the max heap in KB: 256 MB gives 262144 KB and a 32768 KB cache.
      int cacheSize = maxMemory / 8;

      this.lruCache = new BitmapLruCache(cacheSize);
      String message = "cache size = " + cacheSize;
      System.out.println(message);
   }

   public static final class BitmapLruCache extends LruCache {


      public BitmapLruCache(int maxMemory) {
         super(maxMemory);
      }

      @Override
      public final int sizeOf(Object key, Object value) {
         Bitmap bitmap = (Bitmap) value;
         int rowBytes = bitmap.getRowBytes();
         int bitmapSizeInBytes = bitmap.getHeight() * rowBytes;
         // Reported in KB to match the capacity's unit; a bitmap under 1 KB counts as 0.
         int sizeInKB = bitmapSizeInBytes / 1024;
         return sizeInKB;
      }
   }
}
