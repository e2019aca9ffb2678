/*
 * Function object that forwards a sign-up close tap to onClose.
 */
package co.evlera.account.ui.scene.main.signup

internal class SignUpCloseAction(private val uiAction: WASignUpUiAction) : () -> Unit {
    override fun invoke() = uiAction.onClose()
}
