/*
 * Lets a user who signed in through a social account enter their account password so the two can
 * be linked. onCreate builds the view model and starts the collectors. onViewCreated sets up the
 * title bar, the password field and both buttons. Typed text is cached in password, and
 * submitPassword sends it to connectSocialWithEmail along with the social type, token and email
 * read from mainViewModel. handleEvent turns the resulting events into a nickname update,
 * navigation, toasts or a dialog.
 */
package co.evlera.account.ui.scene.main.social.socialpassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentSocialPasswordBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.PasswordValidationView
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder

internal class SocialPasswordFragment :
    BaseMainFragment<WaFragmentSocialPasswordBinding>(
        WaFragmentSocialPasswordBinding::inflate
    ) {
    /**
     * Assigned in initViewModel during onCreate, so onResume and the click handlers can read it;
     * any read before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SocialPasswordViewModel

    /**
     * Starts empty, so tapping login before typing anything shows the invalid-password toast
     * instead of sending a request.
     */
    private var password: String = ""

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

    override fun onResume() {
        super.onResume()
        viewModel.onSocialPasswordView()
    }

    /**
     * Called from initViewModel just before viewModel is assigned; the block reads viewModel only
     * when repeatOnStarted runs it.
     */
    private fun collectScreenEvent() {
        repeatOnStarted {
            viewModel.screenEvent.collect { event ->
                when (event) {
                    is SocialPasswordEvent.EnterNickname -> {
                        // EnterNickname is the only screen event, and it moves on to the nickname
                        // entry screen.
                        navigateTo(R.id.waEnterNicknameFragment)
                    }
                }
            }
        }
    }

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            titleResId = R.string.wa_social_connection_screen_name,
            isBackButtonVisible = true,
            isCloseButtonVisible = false,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS
        )

        binding.passwordValidationView.run {
            checkConditionEnabled = false

            // Caches the text on every change, so submitPassword uses the latest value without
            // reading the view.
            doAfterPasswordChanged {
                this@SocialPasswordFragment.password = it.toString()
            }

            doOnValidate {
                // the validation result is not used on this screen
            }

            // The keyboard's done action submits the same way as the login button, but it does not
            // call viewModel.onLogin().
            doOnImeDone {
                submitPassword()
            }

            listener = object : PasswordValidationView.OnPasswordValidationViewListener {
                override fun onInputError() {
                    showToast(
                        R.string.wa_message_cannot_enter_this_character,
                        AccountToast.Style.ERROR
                    )
                }
            }
        }

        // onLogin runs after submitPassword whether or not the password was blank.
        binding.loginButton.setOnClick {
            submitPassword()
            viewModel.onLogin()
        }

        binding.forgotTextView.setOnClick {
            mainViewModel.requestFindPassword()
            viewModel.onForgetPassword()
        }
    }

    private fun initViewModel() {
        val userRepository = UserRepositoryImpl()
        // This is null when the fragment has no context or no dataStore, and the factory then
        // receives null.
        val localRepository = context?.dataStore?.let {
            LocalRepositoryImpl(it)
        }
        val vm = ViewModelProvider(
            this,
            BaseViewModelFactory(
                SocialPasswordViewModel::class.java,
                userRepository,
                localRepository
            )
        )[SocialPasswordViewModel::class.java]

        collectViewModelEvent(vm)
        collectScreenEvent()

        viewModel = vm
        // Reads the social type's current value once, at creation time; later changes are not
        // passed on.
        viewModel.setAnalytics(mainViewModel.socialType.value)

        // Keeps the email text view in step with mainViewModel.email for as long as the collector
        // runs.
        repeatOnStarted {
            mainViewModel.email.collect {
                binding.emailTextView.setText(it)
            }
        }
    }

    private fun showFindPasswordSentDialog(email: String) {
        // With no attached context, nothing is shown. Otherwise the email fills the placeholder in
        // the sent-message string.
        context?.let {
            val dialog = Builder(it)
                .setTitle(getString(R.string.wa_message_check_your_email))
                .setContent(
                    content = getString(R.string.wa_find_password_email_sent).format(email)
                )
                .setBtnConfirmText(
                    text = getString(R.string.wa_button_confirm)
                )
                .let(::SimpleDialog)

            dialog.show()
        }
    }

    private fun submitNickname() {
        // The current socialName is sent as the nickname for the current userId.
        viewModel.updateNickname(mainViewModel.userId.value, mainViewModel.socialName.value)
    }

    /**
     * Unlisted events fall through to the base fragment's handling.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.CheckUserInfoRequired -> {
                mainViewModel.checkUserInfo()
            }
            is Event.ProfileUpdateRequired -> {
                submitNickname()
            }
            is Event.ServiceConnectionRequired -> {
                navigateTo(R.id.waAgreementFragment)
            }
            is Event.InvalidEmailFormat -> {
                showToast(R.string.wa_home_invalid_email, AccountToast.Style.ERROR)
            }
            is Event.ResetPasswordSuccess -> {
                showFindPasswordSentDialog(event.email)
            }
            is Event.ShowFindPassword -> {
                navigateTo(R.id.waFindPasswordFragment)
            }
            is Event.TitleBarCloseClick -> {
                viewModel.onTitleBarCloseClick()
            }
            is Event.TitleBarBackClick -> {
                viewModel.onTitleBarBackClick()
            }
            else -> super.handleEvent(event)
        }
    }

    fun submitPassword() {
        // isNotBlank rejects input such as "   ". A value like " abc " is sent untrimmed, spaces
        // included.
        if (password.isNotBlank()) {
            viewModel.connectSocialWithEmail(
                socialType = mainViewModel.socialType.value,
                socialIdToken = mainViewModel.socialIdToken.value,
                email = mainViewModel.email.value,
                password = password,
            )
        } else {
            showToast(R.string.wa_message_enter_valid_password, AccountToast.Style.ERROR)
        }
    }

}
