/*
 * Shows a no-kids error screen with the error title, the email held by the shared main view model,
 * and a cancel action. Unlike the other error screens, it has no view model of its own and no
 * onResume or event handling.
 */
package co.evlera.account.ui.common.errorcase

import android.os.Bundle
import android.view.View
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentErrorNoKidsBinding
import co.evlera.account.extension.setOnClick
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.scene.main.TitleBarViewState

internal class ErrorNoKidsFragment :
    BaseMainFragment<WaFragmentErrorNoKidsBinding>(WaFragmentErrorNoKidsBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            titleResId = R.string.wa_common_error,
            isBackButtonVisible = false,
            isCloseButtonVisible = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CANCEL_SIGNUP
        )

        // The email is read once, when the view is created; later changes to it are not shown.
        binding.emailTextView.text = mainViewModel.email.value
        binding.cancelTextView.setOnClick {
            cancelSignUp()
        }
    }
}
