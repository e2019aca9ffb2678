package co.evlera.account.ui.scene.main.entry

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.defines.SocialType
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType

/**
 * Every callback here has an empty body, so code given this object causes no view-model work and
 * no state change.
 */
val fakeWAEntryUiAction = object : WAEntryUiAction {
    override fun setRunningSocialType(type: SocialType?) {}
    override fun onKakao(context: Context) { }
    override fun onClose() { }
    override fun onChangeSignIn() { }
    override fun onChangeSignUp() { }
    override fun onEmailSignIn() { }
    override fun onEmailSignUp() { }
    override fun onSocial(socialType: SocialType, socialIdToken: String) { }
    override fun onView() { }
    override fun onClickLoginSelectMethod(loginType: WAEntryLoginType, selected: Boolean) {}
}

@Composable
internal fun rememberWAEntryUiAction(
    viewModel: WAEntryViewModel
): WAEntryUiAction {
    // Keyed on viewModel: the same action object is kept across recompositions and is rebuilt only
    // when a different view model instance is passed in.
    return remember(viewModel) {
        object : WAEntryUiAction {
            override fun setRunningSocialType(type: SocialType?) {
                viewModel.setRunningSocialType(type)
            }

            override fun onKakao(context: Context) {
                viewModel.onKakao(context)
            }

            override fun onClose() {
                viewModel.onClose()
            }

            /**
             * Both screen toggles share setSignUpScreen and differ only in the flag: false here,
             * true in onChangeSignUp.
             */
            override fun onChangeSignIn() {
                viewModel.setSignUpScreen(false)
            }

            override fun onChangeSignUp() {
                viewModel.setSignUpScreen(true)
            }

            /**
             * Unlike the toggles above, the email actions call navigation methods on the view
             * model instead of setting a flag.
             */
            override fun onEmailSignIn() {
                viewModel.navigateToSignIn()
            }

            override fun onEmailSignUp() {
                viewModel.navigateToSignUp()
            }

            override fun onSocial(socialType: SocialType, socialIdToken: String) {
                viewModel.onSocial(socialType, socialIdToken)
            }

            override fun onView() {
                viewModel.onView()
            }

            override fun onClickLoginSelectMethod(
                loginType: WAEntryLoginType,
                selected: Boolean
            ) {
                viewModel.onClickLoginSelectMethod(loginType, selected)
            }
        }
    }
}
