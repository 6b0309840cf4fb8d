/*
 * Checks that SignInCache reads no account from empty preferences. Once the default account key
 * and its JSON record are stored, it builds a GoogleSignInAccount from that record.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

    Application app;

    @Before
    public void setUp() {
        // SignInCache is a static singleton. Clearing it makes getInstance build one for this
        // test's application.
        SignInCache.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void readsBackTheSavedAccount() {
        assertNull(SignInCache.getInstance(app).getSavedAccount());

        // The default entry names the account key "ann", and the record is stored under
        // "googleSignInAccount:" plus that key. commit writes both at once, before the read below.
        app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
            .putString("defaultGoogleSignInAccount", "ann")
            .putString("googleSignInAccount:ann", "{\"id\":\"17\",\"email\":\"ann@example.com\","
                + "\"displayName\":\"Ann\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[\"email\"],"
                + "\"obfuscatedIdentifier\":\"ann\"}")
            .commit();
        GoogleSignInAccount account = SignInCache.getInstance(app).getSavedAccount();

        assertEquals("17", account.getId());
        assertEquals("ann@example.com", account.getEmail());
        assertEquals("Ann", account.getDisplayName());
    }
}
