/*
 * Shows an error screen with only a close button in the title bar and a cancel action, backed by
 * its own ErrorPageViewModel. The view model is built in onCreate, before the view exists, so that
 * initView and onResume can use it. Each time the screen resumes it calls onLoginErrorView. The
 * cancel text runs cancelSignUp and then onBackClick. Only the title-bar close event is handled
 * here; every other event goes to the base handler.
 */
package co.evlera.account.ui.common.errorcase

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.databinding.WaFragmentErrorKidsSnsBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState

internal class ErrorKidsSnsFragment :
    BaseMainFragment<WaFragmentErrorKidsSnsBinding>(WaFragmentErrorKidsSnsBinding::inflate) {

    /**
     * Set in onCreate; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ErrorPageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back to this screen reports it
        // again.
        viewModel.onLoginErrorView()
    }

    private fun initViewModel() {
        // If context is null, the safe-call chain passes null to the factory instead of a local
        // repository.
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(
                ErrorPageViewModel::class.java,
                UserRepositoryImpl(),
                context?.dataStore?.let(::LocalRepositoryImpl)
            )
        )[ErrorPageViewModel::class.java].apply {
            // Event collection is hooked up once, right after the view model is obtained.
            collectViewModelEvent(this)
        }
    }

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            isBackButtonVisible = false,
            isCloseButtonVisible = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CLOSE
        )

        // cancelSignUp runs before the view model's onBackClick.
        binding.cancelTextView.setOnClick {
            cancelSignUp()
            viewModel.onBackClick()
        }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            // Only the close click is redirected to the view model.
            Event.TitleBarCloseClick -> viewModel.onTitleBarCloseClick()
            else -> super.handleEvent(event)
        }
    }
}
