/*
 * Shows a general error screen with a message taken from a navigation argument, plus the email
 * from the shared main view model. Its view-model wiring, resume reporting, cancel action and
 * close-event routing match the kids SNS screen. The view model is created in onCreate, before
 * initView and onResume use it.
 */
package co.evlera.account.ui.common.errorcase

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentErrorPageBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState

internal class ErrorPageFragment :
    BaseMainFragment<WaFragmentErrorPageBinding>(WaFragmentErrorPageBinding::inflate) {

    private lateinit var viewModel: ErrorPageViewModel

    /**
     * Lazily reads the fragment's arguments on first access, which happens in initView.
     */
    private val args by navArgs<ErrorPageFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen calls onLoginErrorView again.
        viewModel.onLoginErrorView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initViewModel() {
        // A null context passes null to the factory in place of a local repository.
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(
                ErrorPageViewModel::class.java,
                UserRepositoryImpl(),
                context?.dataStore?.let(::LocalRepositoryImpl)
            )
        )[ErrorPageViewModel::class.java].apply {
            collectViewModelEvent(this)
        }
    }

    private fun initView() {
        // A null message becomes an empty description rather than the text "null".
        val description = args.message ?: ""

        mainViewModel.setTitleBarViewState(
            titleResId = R.string.wa_common_error,
            isBackButtonVisible = false,
            isCloseButtonVisible = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CANCEL_SIGNUP
        )

        // The email is read once, when the view is created, and is not updated afterwards.
        binding.emailTextView.text = mainViewModel.email.value
        binding.descriptionTextView.text = description
        binding.cancelTextView.setOnClick {
            // cancelSignUp runs before the view model's onBackClick.
            cancelSignUp()
            viewModel.onBackClick()
        }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            // Only the close click goes to the view model; all other events use the base handling.
            Event.TitleBarCloseClick -> viewModel.onTitleBarCloseClick()
            else -> super.handleEvent(event)
        }
    }
}
