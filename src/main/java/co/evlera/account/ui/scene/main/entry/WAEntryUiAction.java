/*
 * Callbacks for the entry screen, where the user switches between sign-in and sign-up and picks a
 * login method: email, Kakao with an Android Context, or another SocialType with a date format
 * string.
 */
package co.evlera.account.ui.scene.main.entry;

import android.content.Context;

import co.evlera.account.defines.SocialType;
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WAEntryUiAction {

    void onChangeSignIn();

    void onChangeSignUp();

    void onClickLoginSelectMethod(@NotNull WAEntryLoginType loginMethod, boolean selected);

    void onClose();

    void onEmailSignIn();

    void onEmailSignUp();

    void onKakao(@NotNull Context context);

    void onSocial(@NotNull SocialType socialType, @NotNull String dateFormat);

    void onView();

    /**
     * Accepts null, so callers can record that no social type is running.
     */
    void setRunningSocialType(@Nullable SocialType socialType);
}
