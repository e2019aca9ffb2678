package app.di2;

import u3.f_2;
import u3.h_2;

import yo.l_2;

/**
 * A key's string is its only identity, so editing a string points the key at a different stored
 * entry.
 */
public final class PreferenceKeys {
    /**
     * Among the typed keys, only the first two use the flutter. prefix; the rest are bare names.
     */
    @l_2
    public static final f_2.a_2<Integer> translationLanguageKey = h_2.e("flutter.translation_language");
    @l_2
    public static final f_2.a_2<Boolean> confirmedPermissionsKey = h_2.a("flutter.confirmed_permissions");
    @l_2
    public static final f_2.a_2<String> firebaseTokenKey = h_2.g("firebase_token");
    @l_2
    public static final f_2.a_2<Long> savedTimeFirebaseTokenKey = h_2.f("saved_time_firebase_token");
    @l_2
    public static final f_2.a_2<String> userDeviceIdKey = h_2.g("user_device_id");
    @l_2
    public static final f_2.a_2<Long> lastHomePopupTimeKey = h_2.f("last_home_popup_time");
    @l_2
    public static final f_2.a_2<String> languageKey = h_2.g("app_language_locale");
    /**
     * This and albumConfirmedTimeKey hold the identical string, so changing one alone makes them
     * disagree.
     */
    @l_2
    public static final String albumConfirmedTimeKeyAlt = "flutter.album_confirmed_time_";
    @l_2
    public static final String profileConfirmedTimeKey = "flutter.profile_confirmed_time_";
    @l_2
    public static final String albumConfirmedTimeKey = "flutter.album_confirmed_time_";
    @l_2
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();

    /**
     * The instance getters return the same static fields, for use through INSTANCE.
     */
    @l_2
    public final f_2.a_2<Integer> getTranslationLanguageKey() {
        return translationLanguageKey;
    }

    @l_2
    public final f_2.a_2<Boolean> getConfirmedPermissionsKey() {
        return confirmedPermissionsKey;
    }

    @l_2
    public final f_2.a_2<String> getFirebaseTokenKey() {
        return firebaseTokenKey;
    }

    @l_2
    public final f_2.a_2<Long> getSavedTimeFirebaseTokenKey() {
        return savedTimeFirebaseTokenKey;
    }

    @l_2
    public final f_2.a_2<String> getUserDeviceIdKey() {
        return userDeviceIdKey;
    }

    @l_2
    public final f_2.a_2<Long> getLastHomePopupTimeKey() {
        return lastHomePopupTimeKey;
    }

    @l_2
    public final f_2.a_2<String> getLanguageKey() {
        return languageKey;
    }
}
