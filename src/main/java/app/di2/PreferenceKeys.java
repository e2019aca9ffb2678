/*
 * Holds the names and value types of entries kept in a Jetpack DataStore Preferences store. These
 * are either typed keys built with PreferencesKeys or plain string prefixes. Most of the typed
 * keys are also exposed through instance getters on the single INSTANCE.
 */
package app.di2;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import org.jetbrains.annotations.NotNull;

public final class PreferenceKeys {
    @NotNull
    public static final Preferences.Key<Integer> translationLanguageKey = PreferencesKeys.intKey("flutter.translation_language");
    @NotNull
    public static final Preferences.Key<Boolean> confirmedPermissionsKey = PreferencesKeys.booleanKey("flutter.confirmed_permissions");
    @NotNull
    public static final Preferences.Key<String> firebaseTokenKey = PreferencesKeys.stringKey("firebase_token");
    @NotNull
    public static final Preferences.Key<Long> savedTimeFirebaseTokenKey = PreferencesKeys.longKey("saved_time_firebase_token");
    @NotNull
    public static final Preferences.Key<String> userDeviceIdKey = PreferencesKeys.stringKey("user_device_id");
    @NotNull
    public static final Preferences.Key<Long> lastHomePopupTimeKey = PreferencesKeys.longKey("last_home_popup_time");
    @NotNull
    public static final Preferences.Key<String> languageKey = PreferencesKeys.stringKey("app_language_locale");
    /**
     * localDataClearedKey has no getter below and is reached only through the static field.
     */
    @NotNull
    public static final Preferences.Key<Boolean> localDataClearedKey = PreferencesKeys.booleanKey("local_data_cleared");
    /**
     * albumConfirmedTimeKeyAlt and albumConfirmedTimeKey hold identical text. All three prefixes
     * end in an underscore and are plain strings rather than Preferences.Key objects, so they
     * cannot be handed to DataStore reads or writes as they are.
     */
    @NotNull
    public static final String albumConfirmedTimeKeyAlt = "flutter.album_confirmed_time_";
    @NotNull
    public static final String profileConfirmedTimeKey = "flutter.profile_confirmed_time_";
    @NotNull
    public static final String albumConfirmedTimeKey = "flutter.album_confirmed_time_";
    /**
     * The getters are instance methods returning the static fields, so INSTANCE.getLanguageKey()
     * and PreferenceKeys.languageKey yield the same object.
     */
    @NotNull
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();

    @NotNull
    public final Preferences.Key<Integer> getTranslationLanguageKey() {
        return translationLanguageKey;
    }

    @NotNull
    public final Preferences.Key<Boolean> getConfirmedPermissionsKey() {
        return confirmedPermissionsKey;
    }

    @NotNull
    public final Preferences.Key<String> getFirebaseTokenKey() {
        return firebaseTokenKey;
    }

    @NotNull
    public final Preferences.Key<Long> getSavedTimeFirebaseTokenKey() {
        return savedTimeFirebaseTokenKey;
    }

    @NotNull
    public final Preferences.Key<String> getUserDeviceIdKey() {
        return userDeviceIdKey;
    }

    @NotNull
    public final Preferences.Key<Long> getLastHomePopupTimeKey() {
        return lastHomePopupTimeKey;
    }

    @NotNull
    public final Preferences.Key<String> getLanguageKey() {
        return languageKey;
    }
}
