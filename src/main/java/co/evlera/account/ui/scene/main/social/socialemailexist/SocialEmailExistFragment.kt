/*
 * Shows the email held by the shared main view model and offers two choices: connect this social
 * login or cancel sign-up. onCreate builds the screen's view model through BaseViewModelFactory
 * and starts collecting its events. It then sets analytics from the current social type and binds
 * the email flow to the text view. onViewCreated configures the title bar and buttons. Connect
 * passes the current social type and ID token to the view model. The resulting events come back
 * through handleEvent, which either requests a nickname update with the stored user ID and social
 * name or navigates to the agreement screen.
 */
package co.evlera.account.ui.scene.main.social.socialemailexist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentSocialEmailExistBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState

internal class SocialEmailExistFragment :
    BaseMainFragment<WaFragmentSocialEmailExistBinding>(
        WaFragmentSocialEmailExistBinding::inflate
    ) {

    /**
     * Assigned in initViewModel during onCreate, and every later callback and click handler reads
     * it, so none of them may run before onCreate.
     */
    private lateinit var viewModel: SocialEmailExistViewModel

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
        // Runs on every resume, so returning to this screen logs the view again.
        viewModel.onSocialEmailView()
    }

    private fun initViewModel() {
        val viewModel =
            ViewModelProvider(
                this,
                BaseViewModelFactory(
                    SocialEmailExistViewModel::class.java,
                    UserRepositoryImpl(),
                    context?.dataStore?.let { LocalRepositoryImpl(it) }
                )
            )[SocialEmailExistViewModel::class.java]
        collectViewModelEvent(viewModel)

        collectScreenEvent()

        this.viewModel = viewModel
        // Analytics is built from the social type as it stands at creation, and later changes to
        // socialType do not rebuild it.
        this.viewModel.setAnalytics(mainViewModel.socialType.value)

        repeatOnStarted {
            // Each new email value replaces the text in the view.
            mainViewModel.email.collect {
                setEmailText(it)
            }
        }
    }

    private fun collectScreenEvent() {
        repeatOnStarted {
            viewModel.screenEvent.collect { event ->
                when (event) {
                    is SocialEmailExistEvent.EnterNickname -> {
                        navigateTo(R.id.waEnterNicknameFragment)
                    }
                }
            }
        }
    }

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            titleResId = R.string.wa_social_email_exist_screen_name,
            isBackButtonVisible = true,
            isCloseButtonVisible = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CANCEL_SIGNUP
        )
        binding.connectButton.setOnClick {
            // The click is logged before the connect request starts.
            viewModel.onConnectClick()
            viewModel.connectSocialWithIdToken(
                mainViewModel.socialType.value,
                mainViewModel.socialIdToken.value
            )
        }

        binding.cancelButton.setOnClick {
            viewModel.onCancelClick()
            cancelSignUp()
        }
    }

    internal fun setEmailText(email:String?)
    {
        binding.emailTextView.text = email
    }

    override fun handleEvent(event: Event) {
        // Handles the events this screen reacts to and passes every other event to the base
        // fragment.
        when (event) {
            is Event.TitleBarBackClick -> {
                viewModel.onTitleBarBackClick()
            }
            is Event.TitleBarCloseClick -> {
                viewModel.onTitleBarCloseClick()
            }
            is Event.CheckUserInfoRequired -> {
                mainViewModel.checkUserInfo()
            }
            is Event.ProfileUpdateRequired ->{
                // Sends the nickname update request without navigating; any further step comes
                // from the events that request emits.
                updateNicknameInfo()
            }
            is Event.ServiceConnectionRequired -> {
                navigateTo(R.id.waAgreementFragment)
            }
            else -> {
                super.handleEvent(event)
            }
        }
    }

    fun updateNicknameInfo() {
        // Passes the current userId and socialName values from the shared view model.
        viewModel.updateNickname(mainViewModel.userId.value, mainViewModel.socialName.value)
    }
}
