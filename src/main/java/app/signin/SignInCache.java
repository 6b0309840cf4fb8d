/*
 * Reads the Google Sign-In account that the Play services sign-in library saved in its own shared
 * preferences file. One process-wide instance is created lazily under a static lock, always from
 * the application context, so no activity is held. getSavedAccount looks up the default account
 * id, reads the account JSON stored under a key built from it and parses it. Each preference read
 * takes the instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/** Cache for the saved Google sign-in account. */
public final class SignInCache {
  public static SignInCache instance = null;
  public final ReentrantLock lock = new ReentrantLock();
  public final SharedPreferences prefs;
  public static final ReentrantLock instanceLock = new ReentrantLock();

  public static SignInCache getInstance(final Context context) {
    Objects.requireNonNull(context, "null reference");
    instanceLock.lock();
    try {
      if (instance == null) {
        instance = new SignInCache(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  public SignInCache(final Context context) {
    prefs =
      context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  public final GoogleSignInAccount getSavedAccount() {
    final String defaultAccount = readString("defaultGoogleSignInAccount");
    if (TextUtils.isEmpty(defaultAccount)) {
      return null;
    }

    // The key is "googleSignInAccount:" plus the id, e.g. id abc gives googleSignInAccount:abc.
    final String key = "googleSignInAccount" + ':' + defaultAccount;
    final String tokenJson = readString(key);
    GoogleSignInAccount account = null;
    if (tokenJson != null) {
      try {
        // zab is the served SDK's parser for the stored account JSON.
        account = GoogleSignInAccount.zab(tokenJson);
      } catch (JSONException ignored) {
      }
    }
    // Null both when no entry exists and when its JSON fails to parse.
    return account;
  }

  public final String readString(final String key) {
    lock.lock();
    try {
      return prefs.getString(key, null);
    } finally {
      lock.unlock();
    }
  }
}
