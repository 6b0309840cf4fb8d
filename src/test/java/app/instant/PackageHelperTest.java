/*
 * Checks PackageHelper's lookups against a package installed in Robolectric's package manager:
 * application info, label and package info by name. It also checks that the caller is not reported
 * as an instant app.
 */
package app.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {

    Application app;

    @Before
    public void setUp() {
        // InstantAppCache keeps a static context and result across tests. Clearing both makes
        // isCallerInstantApp work from this test's application instead of a value left by an
        // earlier test.
        InstantAppCache.cachedContext = null;
        InstantAppCache.cachedInstantApp = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void readsAnInstalledAppsInfo() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        // The package manager returns nonLocalizedLabel as the label as it stands, with no
        // resource lookup, so "Notes" is what getAppLabel should give back.
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        PackageHelper helper = new PackageHelper(app);

        assertEquals("com.example.notes", helper.getAppInfo("com.example.notes", 0).packageName);
        assertEquals("Notes", helper.getAppLabel("com.example.notes").toString());
        assertEquals("2.1", helper.getPackageInfo("com.example.notes", 0).versionName);
        assertFalse(helper.isCallerInstantApp());
    }
}
