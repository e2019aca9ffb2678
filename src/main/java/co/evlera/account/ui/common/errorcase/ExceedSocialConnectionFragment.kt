/*
 * Shows the error screen for exceeded social connections, filling the email and title from
 * mainViewModel. onCreate builds ExceedSocialConnectionViewModel from a new UserRepositoryImpl and
 * a data-store-backed LocalRepositoryImpl, then starts the event and flow collection.
 * onViewCreated sets up the title bar and button. Button clicks, title-bar close events and every
 * resume are forwarded to the view model.
 */
package co.evlera.account.ui.common.errorcase

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentExceedSocialConnectionBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState

/**
 *  소셜 연동 초과
 */
internal class ExceedSocialConnectionFragment: BaseMainFragment<WaFragmentExceedSocialConnectionBinding>(
    WaFragmentExceedSocialConnectionBinding::inflate) {

    private lateinit var viewModel: ExceedSocialConnectionViewModel

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            titleResId = R.string.wa_common_error,
            isBackButtonVisible = false,
            isCloseButtonVisible = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CLOSE
        )
        // cancelSignUp is called first, and only then is the view model told about the click.
        binding.goBackButton.setOnClick {
            cancelSignUp()
            viewModel.onBackClick()
        }
    }

    private fun initViewModel() {
        val userRepository = UserRepositoryImpl()
        // This is null when the fragment has no context or the context has no data store, and the
        // factory then receives a null local repository.
        val localRepository = context?.dataStore?.let { LocalRepositoryImpl(it) }
        viewModel = ViewModelProvider(this, BaseViewModelFactory(
            viewModelClass = ExceedSocialConnectionViewModel::class.java,
            userRepository = userRepository,
            localRepository = localRepository
        )).get(ExceedSocialConnectionViewModel::class.java)
        collectViewModelEvent(viewModel)
        // Only the social type value present at creation is passed, so later changes never reach
        // setAnalytics.
        viewModel.setAnalytics(mainViewModel.socialType.value)
        repeatOnStarted {
            mainViewModel.email.collect {
                binding.emailTextView.text = it
            }
        }
        repeatOnStarted {
            mainViewModel.socialType.collect {
                // it.name is put into the title resource's format placeholder again on every
                // emission.
                binding.titleTextView.text = getString(R.string.wa_exceed_social_connection_title).format(it.name)
            }
        }
    }

    override fun handleEvent(event: Event) {
        // Only the title-bar close click is handled here; every other event falls through to the
        // base handler.
        when(event) {
            is Event.TitleBarCloseClick -> {
                viewModel.onTitleBarCloseClick()
            }

            else -> {
                super.handleEvent(event)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reports the view again, not only the
        // first time.
        viewModel.onExceedSocialConnectionView()
    }

}
