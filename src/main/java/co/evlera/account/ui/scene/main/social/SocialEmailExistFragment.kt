/*
 * Shows an email from the shared main view model and offers two actions: connect the current
 * social login or cancel sign-up. onCreate builds the screen's view model and starts its
 * collectors before the view exists, and onViewCreated configures the title bar and buttons. The
 * connect button sends the shared social type and ID token to the view model. Replies come back as
 * events that either navigate, ask the main view model to check user info, or trigger a nickname
 * update built from the shared user ID and social name.
 */
package co.evlera.account.ui.scene.main.social

import android.os.Bundle
import android.view.View

import androidx.lifecycle.j0

import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentSocialEmailExistBinding
import co.evlera.account.extension.getDataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState

internal class SocialEmailExistFragment : BaseMainFragment<WaFragmentSocialEmailExistBinding>(WaFragmentSocialEmailExistBinding::inflate) {
    lateinit var viewModel: SocialEmailExistViewModel

    // region :: Init
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initViewModel() {
        val userRepository = UserRepositoryImpl()
        // This is null when the fragment has no context, and null is what the factory then
        // receives.
        val localRepository =
            context?.getDataStore()?.let { LocalRepositoryImpl(it) }

        // The factory takes a Class<BaseViewModel>, so the concrete class is cast, with the
        // unchecked warning suppressed.
        @Suppress("UNCHECKED_CAST")
        viewModel = j0(
            this,
            BaseViewModelFactory(
                SocialEmailExistViewModel::class.java as Class<BaseViewModel>,
                userRepository,
                localRepository,
            ),
        ).a(SocialEmailExistViewModel::class.java)

        // viewModel must already be assigned here, because both collectors read it.
        this.collectViewModelEvent(viewModel)
        collectScreenEvent()

        repeatOnStarted {
            // Each emitted email, null included, replaces the text shown in emailTextView.
            mainViewModel.email.collect {
                setEmail(it)
            }
        }
    }

    fun initView() {
        mainViewModel.setTitleBarViewState(
            R.string.wa_social_email_exist_screen_name,
            balanceUI = true,
            showTitleBar = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CANCEL_SIGNUP,
        )
        viewBinding.connectButton.setOnClickListener {
            singleClick {
                // Type and token are read when the click happens, so the latest values in
                // mainViewModel are sent.
                viewModel.connectSocialWithIdToken(
                    mainViewModel.socialType.value,
                    mainViewModel.socialIdToken.value,
                )
            }
        }
        viewBinding.cancelButton.setOnClickListener {
            singleClick {
                cancelSignUp()
            }
        }
    }

    // endregion

    // region :: Collector

    fun collectScreenEvent() {
        repeatOnStarted {
            viewModel.screenEvent.collect { event ->
                when (event) {
                    is SocialEmailExistEvent.EnterNickname -> navigateTo(R.id.waEnterNicknameFragment)
                }
            }
        }
    }
    // endregion

    override fun handleEvent(event: Event) {
        // Three events are handled here. Any other event falls through to the base fragment's
        // handling.
        when (event) {
            is Event.CheckUserInfoRequired -> {
                mainViewModel.checkUserInfo()
            }

            is Event.ProfileUpdateRequired -> {
                updateNickname()
            }

            is Event.ServiceConnectionRequired -> {
                navigateTo(R.id.waAgreementFragment)
            }

            else -> {
                super.handleEvent(event)
            }
        }
    }

    // region :: set value

    fun setEmail(email: String?) {
        viewBinding.emailTextView.text = email
    }

    // endregion

    fun updateNickname() {
        // This passes the current userId and socialName values; it does not wait for later
        // updates.
        viewModel.updateNickname(
            mainViewModel.userId.value,
            mainViewModel.socialName.value,
        )
    }
}
