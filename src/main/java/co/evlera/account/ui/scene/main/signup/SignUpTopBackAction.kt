/*
 * Function object that forwards a top-bar back tap to onTopBackClicked.
 */
package co.evlera.account.ui.scene.main.signup

internal class SignUpTopBackAction(private val uiAction: WASignUpUiAction) : () -> Unit {
    override fun invoke() = uiAction.onTopBackClicked()
}
