package co.evlera.zenvarex.appconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keybox
 *
 */
@Keep
public final class Keybox {

  /**
   * Stores the application context and loads the shared library with [System.loadLibrary].
   *
   * @param context [android.content.Context]
   */
  public static void init(@NonNull Context context) {
    // The default loader ignores the context and resolves by library name only.
    init(context, (appContext, libname) -> System.loadLibrary(libname));
  }

  /**
   * Stores the application context and loads the shared library with the given loader.
   */
  public static void init(@NonNull Context context, @NonNull LibraryLoader loader)  {
    // Only the application context is kept, so the static field never pins an Activity. The
    // fallback path search later uses this same context.
    Keybox.context       = context.getApplicationContext();
    Keybox.libraryLoader = loader;
    load();
  }

  /**
   * Loads the shared library with the library loader; a failure is only logged.
   */
  private static void load() {
    try {
      // Any Throwable is caught, so init never fails. On failure, loaded stays false and the first
      // getter retries through loadLibraryDynamically.
      libraryLoader.loadLibrary(context, LIB_NAME);
      loaded.set(true);
    } catch (Throwable e) {
      Log.e(TAG, "Failed to load 'lib" + LIB_NAME + ".so'", e);
    }
  }

  /**
   * @return true if the shared library is loaded.
   */
  private static boolean loadLibrary(@Nullable Context context) {

    // loaded is checked before error, so a later successful init recovers even after a failed
    // fallback.
    if (loaded.get()) {
      return true;
    }
    // error is sticky: once the fallback search fails, every getter returns null without searching
    // again. If a getter runs before init, context is null, and that failure also sticks until
    // init succeeds.
    if (error.get()) {
      return false;
    }

    if (Keybox.loadLibraryDynamically(context, LIB_NAME)) {
      loaded.set(true);
      return true;
    }
    error.set(true);
    return false;
  }

  @SuppressLint("UnsafeDynamicallyLoadedCode")
  private static boolean loadLibraryDynamically(@Nullable Context context, @NonNull String libraryName) {
    if (context == null) {
        return false;
    }
    // On Android this maps keybox to libkeybox.so. The literal fallback covers an empty mapping.
    final String mappedLibraryName = System.mapLibraryName(libraryName);
    String       libraryFileName   = TextUtils.isEmpty(mappedLibraryName) ? "lib" + libraryName + ".so" : mappedLibraryName;
    final ApplicationInfo applicationInfo = context.getApplicationInfo();
    if (applicationInfo == null) {
        return false;
    }
    // Search order: the installed native library directory first, then lib/ and libs/ under the
    // data directory, then libs/<abi> for each supported ABI in the device's preference order.
    final ArrayList<String> validLibPaths = new ArrayList<>();
    validLibPaths.add(applicationInfo.nativeLibraryDir);
    validLibPaths.add(applicationInfo.dataDir + "/lib/");
    validLibPaths.add(applicationInfo.dataDir + "/libs/");
    for (String abi : Build.SUPPORTED_ABIS) {
        validLibPaths.add(applicationInfo.dataDir + "/libs/" + abi);
    }
    // The first file that exists and loads wins. A throw on one path is logged and the next path
    // is tried.
    for (String validLibPath : validLibPaths) {
        try {
            File libraryAbsoluteFile = new File(validLibPath, libraryFileName);
            if (libraryAbsoluteFile.exists()) {
                System.load(libraryAbsoluteFile.getAbsolutePath());
                return true;
            }
        } catch (Throwable t) {
            Log.w(TAG, "Failed to load '" + validLibPath + libraryFileName + "'", t);
        }
    }
    return false;
  }

  /**
   * Client Id
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getCLIENT_ID() {
    // Each getter loads lazily. Null means the library is unavailable, and nativeGetKey may itself
    // return null for a key.
    if (loadLibrary(context)) {
      return nativeGetKey(CLIENT_ID);
    }
    return null;
  }

  /**
   * Hmac Key
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getHMAC_KEY() {
    if (loadLibrary(context)) {
      return nativeGetKey(HMAC_KEY);
    }
    return null;
  }

  /**
   * Client Secret
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getCLIENT_SECRET() {
    if (loadLibrary(context)) {
      return nativeGetKey(CLIENT_SECRET);
    }
    return null;
  }

  /**
   * Nelo Token
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getNELO_TOKEN() {
    if (loadLibrary(context)) {
      return nativeGetKey(NELO_TOKEN);
    }
    return null;
  }

  /**
   * Nelo Url
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getNELO_SERVER() {
    if (loadLibrary(context)) {
      return nativeGetKey(NELO_SERVER);
    }
    return null;
  }

  /**
   * Kakao App Key
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getKAKAO_APP_KEY() {
    if (loadLibrary(context)) {
      return nativeGetKey(KAKAO_APP_KEY);
    }
    return null;
  }

  /**
   * GOOGLE_ID
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getGOOGLE_ID() {
    if (loadLibrary(context)) {
      return nativeGetKey(GOOGLE_ID);
    }
    return null;
  }

  /**
   * ENVIRONMENT
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getENVIRONMENT() {
    if (loadLibrary(context)) {
      return nativeGetKey(ENVIRONMENT);
    }
    return null;
  }

  /**
   * CLOG_URL
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getCLOG_URL() {
    if (loadLibrary(context)) {
      return nativeGetKey(CLOG_URL);
    }
    return null;
  }

  /**
   * ZENVAREX_URL
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getZENVAREX_URL() {
    if (loadLibrary(context)) {
      return nativeGetKey(ZENVAREX_URL);
    }
    return null;
  }


  /**
   * LIVE_CHAT_SERVICE_ID
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getLIVE_CHAT_SERVICE_ID() {
    if (loadLibrary(context)) {
      return nativeGetKey(LIVE_CHAT_SERVICE_ID);
    }
    return null;
  }

  /**
   * LIVE_CHAT_SESSION_SERVER
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getLIVE_CHAT_SESSION_SERVER() {
    if (loadLibrary(context)) {
      return nativeGetKey(LIVE_CHAT_SESSION_SERVER);
    }
    return null;
  }

  /**
   * LIVE_CHAT_ACCESS_TOKEN_PREFIX
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getLIVE_CHAT_ACCESS_TOKEN_PREFIX() {
    if (loadLibrary(context)) {
      return nativeGetKey(LIVE_CHAT_ACCESS_TOKEN_PREFIX);
    }
    return null;
  }

  /**
   * PRISM_SERVICE_ID
   *
   * @return null, if it failed to load native library.
   */
  @Nullable
  public static String getPRISM_SERVICE_ID() {
    if (loadLibrary(context)) {
      return nativeGetKey(PRISM_SERVICE_ID);
    }
    return null;
  }

  /**
   * PRISM_SERVICE_NAME
   *
   * @return null, if it failed to load native library.
   */
    @Nullable
  public static String getPRISM_SERVICE_NAME() {
    if (loadLibrary(context)) {
      return nativeGetKey(PRISM_SERVICE_NAME);
    }
    return null;
  }

  //==============================================================================================
  // Declaration
  //==============================================================================================

  private Keybox() {}

  /**
   * Takes one of the int ids below. Calling it before the library is loaded throws
   * UnsatisfiedLinkError, which is why every getter checks loadLibrary first.
   */
  @Nullable
  private static native String nativeGetKey(int key);

  /**
   * [System.loadLibrary] wrapper
   */
  public interface LibraryLoader {
    /**
     * Implementations must throw on failure rather than return quietly, because load marks the
     * library loaded whenever this call returns.
     */
    void loadLibrary(@NonNull Context context, @NonNull String libname) throws UnsatisfiedLinkError;
  }

  private static final String TAG      = "Keybox";
  private static final String LIB_NAME = "keybox";
  /**
   * Both flags are process-wide. A later init can set loaded, but nothing ever clears error.
   */
  private static final AtomicBoolean      loaded          = new AtomicBoolean(false);
  private static final AtomicBoolean      error           = new AtomicBoolean(false);
  /**
   * Volatile because init may run on one thread and the getters on another. It is written only in
   * init.
   */
  @SuppressLint("StaticFieldLeak")
  private static       volatile Context        context       = null;
  private static       volatile LibraryLoader  libraryLoader = null;

  // Lookup keys passed to nativeGetKey
  private static final int ZENVAREX_URL = 1118797211;

  /**
   * These ids get their meaning from the native library alone. Change them only together with it,
   * and keep each one distinct.
   */
  private static final int CLOG_URL = 1865165841;

  private static final int KAKAO_APP_KEY = -1017230491;

  private static final int CLIENT_SECRET = 2009402788;

  private static final int CLIENT_ID = 882535951;

  private static final int ENVIRONMENT = 2067056115;

  private static final int GOOGLE_ID = -33831711;

  private static final int NELO_TOKEN = 899228372;

  private static final int NELO_SERVER = 2068636072;

  private static final int HMAC_KEY = -1822692889;

  private static final int LIVE_CHAT_SERVICE_ID = -52100871;

  private static final int LIVE_CHAT_SESSION_SERVER = 75649312;

  private static final int LIVE_CHAT_ACCESS_TOKEN_PREFIX = 411465535;

  private static final int PRISM_SERVICE_NAME = -865748397;

  private static final int PRISM_SERVICE_ID = 1241555683;
}
