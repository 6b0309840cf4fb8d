/*
 * Renders a rounded preview bitmap off the main thread for a string key. When done, it stores the
 * bitmap in the shared BitmapCache and makes the adapter rebind. doInBackground looks the key up
 * first; on a miss it builds a view with WallpaperViewFactory, lays it out at width × height and
 * draws it through renderViewToBitmap. The key is kept in a field because onPostExecute stores the
 * result under it.
 */
package app.callui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wallpapers.WallpaperViewFactory;

public final class AvatarLoadTask extends AsyncTask {

   public final int height;
   public final BitmapCache cache;
   public String key;
   public final int width;
   public Context appContext;
   /**
    * Stays null until a render succeeds, so a failed first render returns null and onPostExecute
    * then does nothing.
    */
   public Bitmap cachedBitmap;
   public RecyclerView.Adapter callback;

   @Override
   public final Object doInBackground(Object[] params) {
      // The key's part before the first '_' must parse as an int; it selects the view built by
      // WallpaperViewFactory.
      String requestedKey = (String) params[0];
      this.key = requestedKey;
      Bitmap cached;
      // Nothing is cached yet while createCache has not run.
      if (requestedKey != null && cache.lruCache != null) {
         cached = (Bitmap) cache.lruCache.get(requestedKey);
      } else {
         cached = null;
      }
      BitmapFactory.Options options;
      if (cached == null) {
         options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         options.inSampleSize = 0;

         try {
            // For key "3_blue" the view for 3 is rendered; a key whose part before '_' is not an
            // int, or a null key, throws and lands in the catch below.
            cachedBitmap = renderViewToBitmap(WallpaperViewFactory.createView(Integer.parseInt(requestedKey.split("_")[0]), appContext, width, height), width, height);
            return cachedBitmap;
         } catch (Exception e) {
            // fall back to the previously rendered bitmap
         }

      }

      return cachedBitmap;
   }

   @Override
   public final void onPostExecute(Object result) {
      Bitmap bitmap = (Bitmap) result;
      super.onPostExecute(bitmap);
      if (bitmap != null) {
         BitmapCache bitmapCache = this.cache;
         String currentKey = this.key;
         LruCache lruCache = bitmapCache.lruCache;
         // An entry already cached under the key is kept; with no cache created yet, nothing is
         // stored.
         if (lruCache != null && lruCache.get(currentKey) == null) {
            lruCache.put(currentKey, bitmap);
         }
         if (callback != null) {
            // Every row is rebound, but only when a bitmap was produced.
            callback.notifyDataSetChanged();
         }
      }
   }


   public final Bitmap renderViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
      // create the target bitmap
      Bitmap mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);

      // and a canvas drawing into it
      Canvas mCanvas = new Canvas(mBitmap);
      // Enabling the drawing cache is what lets getDrawingCache below return the laid-out view's
      // pixels.
      view.setDrawingCacheEnabled(true);

      // Measure and lay out the view at the size of the canvas
      view.measure(
          View.MeasureSpec.makeMeasureSpec(mCanvas.getWidth(), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(mCanvas.getHeight(), View.MeasureSpec.EXACTLY)
      );

      // The EXACTLY specs make the measured size equal the bitmap size, so the view fills the
      // canvas.
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


      Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
      RectF rectf = new RectF(rect);
      int cornerDips = 14;
      // Integer division: a 280 px wide bitmap gets corners of radius 20 px.
      float roundPX = bitmapWidth / cornerDips;
      xferPaint.setAntiAlias(true);
      xferPaint.setColor(-12434878);
      // This filled rounded rectangle is the destination shape; under SRC_IN the view's pixels are
      // kept only inside it.
      mCanvas.drawRoundRect(rectf, roundPX, roundPX, xferPaint);


      // Set the transfer mode to porter duff source in
      xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

      // Now draw the view's drawing cache clipped to the rounded rectangle
      mCanvas.drawBitmap(view.getDrawingCache(), rect, rect, xferPaint);
      xferPaint.setColor(Color.WHITE);
      xferPaint.setStyle(Paint.Style.STROKE);
      xferPaint.setStrokeWidth(4.0F);
      // A 4 px white stroke then traces the same rounded rectangle as a border.
      mCanvas.drawRoundRect(rectf, roundPX, roundPX, xferPaint);


      return mBitmap;
   }


   public AvatarLoadTask(RecyclerView.Adapter callback, int width, int height, Context appContext) {
      super();
      this.cachedBitmap = null;
      this.callback = callback;
      // Every task shares the single BitmapCache instance.
      this.cache = BitmapCache.getInstance();
      this.width = width;
      this.height = height;
      this.appContext = appContext;
   }

}
