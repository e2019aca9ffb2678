/*
 * Declares the local persistence contract for the account module: cached user and setting stores,
 * login preferences, language lists and tokens, all as Kotlin suspend functions seen from Java.
 * Each method takes a Continuation as its last argument and returns Object, which under the Kotlin
 * convention is either the result or the coroutine-suspended marker, so Java callers need a
 * coroutine bridge rather than a plain call. Reads are load or get calls and writes are save
 * calls. The two collect methods hand each store they receive to a caller-supplied suspend lambda.
 */
package co.evlera.account.repository.domain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import co.evlera.account.external.model.DisplayTheme;
import co.evlera.account.external.model.LoginVersion;
import co.evlera.account.repository.entity.response.AuthMethods;
import co.evlera.account.repository.entity.store.SettingStore;
import co.evlera.account.repository.entity.store.UserStore;
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface LocalRepository {
    @Nullable
    Object getUserStore(@NotNull Continuation<? super UserStore> continuation);

    @Nullable
    Object clearUserStore(@NotNull Continuation<? super Unit> continuation);

    /**
     * The collector is a suspend lambda, which is why its Function2 carries a Continuation as the
     * second parameter; the same shape is used by collectUserFlow below.
     */
    @Nullable
    Object collectSettingFlow(@NotNull Function2<? super SettingStore, ? super Continuation<? super Unit>, ? extends Object> collector, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object collectUserFlow(@NotNull Function2<? super UserStore, ? super Continuation<? super Unit>, ? extends Object> collector, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object loadAuthMethods(@NotNull Continuation<? super AuthMethods> continuation);

    @Nullable
    Object loadDisplayTheme(@NotNull Continuation<? super DisplayTheme> continuation);

    @Nullable
    Object loadLoginVersion(@NotNull Continuation<? super LoginVersion> continuation);

    @Nullable
    Object loadRecentlyLoginSuccessType(@NotNull Continuation<? super WAEntryLoginType> continuation);

    @Nullable
    Object loadServiceSettingLanguage(@NotNull Continuation<? super String> continuation);

    @Nullable
    Object loadSupportedLanguages(@NotNull Continuation<? super Set<String>> continuation);

    @Nullable
    Object saveAuthMethods(@NotNull AuthMethods authMethods, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveDisplayTheme(@NotNull DisplayTheme displayTheme, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveLoginVersion(@NotNull LoginVersion loginVersion, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveRecentlyLoginSuccessType(@NotNull WAEntryLoginType loginType, @NotNull Continuation<? super Unit> continuation);

    /**
     * Unlike the other single-value saves, the language may be null.
     */
    @Nullable
    Object saveServiceSettingLanguage(@Nullable String language, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveSupportedLanguages(@NotNull Set<String> languages, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveToken(@NotNull String accessToken, @NotNull String refreshToken, @NotNull Continuation<? super Unit> continuation);

    /**
     * Both inputs are nullable, and the call resolves to a UserStore rather than Unit, so the
     * caller gets a store back from this save.
     */
    @Nullable
    Object saveUserInformation(@Nullable String userId, @Nullable Boolean serviceConnected, @NotNull Continuation<? super UserStore> continuation);

    @Nullable
    Object setServiceConnected(boolean connected, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object getServiceConnected(@NotNull Continuation<? super Boolean> continuation);
}
