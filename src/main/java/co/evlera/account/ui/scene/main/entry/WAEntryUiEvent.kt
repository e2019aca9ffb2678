/*
 * Lists, as a closed set, the dialogs and the sheet the entry screen can be told to show or hide.
 * Because the interface is sealed, the compiler can check that a when over it covers every case.
 */
package co.evlera.account.ui.scene.main.entry

import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.scene.main.entry.component.WAUserSocialInfo

sealed interface WAEntryUiEvent {
    data class ShowDialog(
        val dialogType: WADialogType,
        val message: String? = null,
        val snsType: String? = null,
    ) : WAEntryUiEvent

    data class ShowSocialEmailExistDialog(
        val userSocialInfo: WAUserSocialInfo
    ) : WAEntryUiEvent

    /**
     * This is the only case that carries no data, so it is a single object and not a data class.
     */
    object HideSocialEmailExistDialog : WAEntryUiEvent

    data class ShowSocialEmailSignUpDialog(
        val userSocialInfo: WAUserSocialInfo
    ) : WAEntryUiEvent

    data class ShowExceedSocialConnectionCount3Dialog(
        val socialTypeName: String
    ) : WAEntryUiEvent

    data class ShowEmailNotVerifiedDialog(
        val userSocialInfo: WAUserSocialInfo
    ) : WAEntryUiEvent

    data class ShowBlockOverseasSignInSheet(
        val email: String
    ) : WAEntryUiEvent
}
