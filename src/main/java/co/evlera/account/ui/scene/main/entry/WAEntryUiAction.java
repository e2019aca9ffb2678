package co.evlera.account.ui.scene.main.entry;

import android.content.Context;

import co.evlera.account.defines.SocialType;
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType;

import yo.l_2;
import yo.m_2;

public interface WAEntryUiAction {

    void onChangeSignIn();

    void onChangeSignUp();

    /**
     * The selected flag is passed with the method, so one callback covers both selecting and
     * deselecting.
     */
    void onClickLoginSelectMethod(@l_2 WAEntryLoginType loginMethod, boolean selected);

    void onClose();

    void onEmailSignIn();

    void onEmailSignUp();

    void onKakao(@l_2 Context context);

    void onSocial(@l_2 SocialType socialType, @l_2 String dateFormat);

    void onView();

    void setRunningSocialType(@m_2 SocialType socialType);
}
