/*
 * Answers whether the app runs as an instant app and caches the answer per application context.
 * From API 26 it asks PackageManager; before that it probes for the instant apps runtime class.
 */
package app.instant;

import android.content.Context;
import android.os.Build;

public final class InstantAppCache {
   public static Context cachedContext;
   public static Boolean cachedInstantApp;

   public static synchronized boolean isInstantApp(Context context) {
      Context applicationContext = context.getApplicationContext();
      Context cached = cachedContext;
      if (cached != null) {
         Boolean result = cachedInstantApp;
         // The cached answer is reused only for the same application context; any other context
         // recomputes it.
         if (result != null && cached == applicationContext) {
            return result;
         }
      }

      cachedInstantApp = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
      } else {
         // Without the platform API, look for the instant apps runtime class
         try {
            // If this class loads, the process is taken to run inside the instant apps runtime.
            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
            cachedInstantApp = true;
         } catch (ClassNotFoundException e) {
            cachedInstantApp = false;
         }
      }

      cachedContext = applicationContext;
      return cachedInstantApp;
   }
}
