/*
 * Thin wrapper over the context's PackageManager for app info, labels and package info, plus a
 * check of whether the current binder caller is an instant app.
 */
package app.instant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

public final class PackageHelper {

	public final Context context;

	public PackageHelper(Context context) {
		this.context = context;
	}

	public final ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public final CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
	}

	public final PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getPackageInfo(packageName, flags);
	}

	public final boolean isCallerInstantApp() {
		// A call from this app's own process uses the cached self-check in InstantAppCache.
		if (Binder.getCallingUid() == Process.myUid()) {
			return InstantAppCache.isInstantApp(this.context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return false;
		} else {
			// getNameForUid returns null for an unknown uid, and that case counts as not an
			// instant app.
			String callerPackage = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
			if (callerPackage != null) {
				return this.context.getPackageManager().isInstantApp(callerPackage);
			}
			return false;
		}
	}
}
