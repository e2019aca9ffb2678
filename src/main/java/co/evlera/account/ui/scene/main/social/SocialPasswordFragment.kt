/*
 * A password screen for linking a social sign-in to an existing email account. onCreate builds
 * this fragment's view model and starts collectors, and onViewCreated wires the input and buttons.
 * Typed text is kept in `password`. Submitting sends it to the view model along with the social
 * type, token and email held by the shared mainViewModel. Results come back as Event values, which
 * handleEvent turns into navigation, toasts or a dialog, and as screen events, which can open
 * nickname entry.
 */
package co.evlera.account.ui.scene.main.social

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentSocialPasswordBinding
import co.evlera.account.extension.getDataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.PasswordValidationView
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import kotlinx.coroutines.flow.collect

internal class SocialPasswordFragment :
    BaseMainFragment<WaFragmentSocialPasswordBinding>(WaFragmentSocialPasswordBinding::inflate) {

    private lateinit var viewModel: SocialPasswordViewModel

    /**
     * Updated on every edit of the password field. While it is blank (empty or whitespace only),
     * submission shows a toast instead of calling the view model.
     */
    private var password: String = ""

    private fun collectScreenEvent() = repeatOnStarted {
        viewModel.screenEvent.collect {
            // Only EnterNickname is acted on; any other screen event is collected and dropped.
            if (it is SocialPasswordEvent.EnterNickname) {
                navigateTo(R.id.waEnterNicknameFragment)
            }
        }
    }

    /**
     * The social type, token and email are read from mainViewModel's current values when the click
     * happens, not when the screen opened.
     */
    private fun connectSocialWithEmail() = singleClick {
        if (password.isNotBlank()) {
            viewModel.connectSocialWithEmail(
                socialType = mainViewModel.socialType.value,
                socialIdToken = mainViewModel.socialIdToken.value,
                email = mainViewModel.email.value,
                password = password,
            )
        } else {
            showToast(R.string.wa_message_enter_valid_password)
        }
    }

    override fun handleEvent(event: Event) {
        // Events not matched here go to the base fragment's handler, so new cases must come before
        // the else branch.
        when (event) {
            is Event.CheckUserInfoRequired -> {
                mainViewModel.checkUserInfo()
            }

            is Event.ProfileUpdateRequired -> {
                // Sends the user id and social name currently held by mainViewModel to this
                // fragment's view model.
                updateNickname()
            }

            is Event.ServiceConnectionRequired -> {
                navigateTo(R.id.waAgreementFragment)
            }

            is Event.InvalidEmailFormat -> {
                showToast(R.string.wa_home_invalid_email)
            }

            is Event.IncorrectPassword -> {
                showToast(R.string.wa_message_incorrect_password)
            }

            is Event.ResetPasswordSuccess -> {
                // The email shown in the dialog comes from the event, not from mainViewModel.
                showResetPasswordDialog(event.email)
            }

            is Event.ShowFindPassword -> {
                navigateTo(R.id.waFindPasswordFragment)
            }

            else -> {
                super.handleEvent(event)
            }
        }
    }

    /**
     * Uses viewBinding, so it must run only once the view exists, which is why it is called from
     * onViewCreated.
     */
    private fun initView() {
        mainViewModel.setTitleBarViewState(
            titleBarTitle = R.string.wa_social_connection_screen_name,
            showTitleBar = true,
            showTitleBarShadow = true,
            backToPreviousScreenWhenPressBack = TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS
        )
        viewBinding.passwordValidationView.apply {
            setCheckConditionEnabled(false)
            doAfterPasswordChanged {
                password = it.toString()
            }
            doOnValidate {
            }
            // Pressing the keyboard's done action goes through the same submit path as the login
            // button, including the blank check.
            doOnImeDone {
                connectSocialWithEmail()
            }
            setListener(object : PasswordValidationView.OnPasswordValidationViewListener {
                override fun onInputError() {
                    showToast(getString(R.string.wa_message_cannot_enter_this_character))
                }
            })
        }

        viewBinding.loginButton.setOnClickListener {
            connectSocialWithEmail()
        }

        viewBinding.forgotTextView.setOnClickListener {
            singleClick {
                mainViewModel.requestFindPassword()
            }
        }
    }

    private fun initViewModel() {
        val userRepository = UserRepositoryImpl()
        // Without a context this is null, and the factory receives null in place of a local
        // repository.
        val localRepository = context?.getDataStore()?.let { LocalRepositoryImpl(it) }
        // Scoped to this fragment, so the same instance is returned on re-creation while the
        // fragment's store lives.
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(
                SocialPasswordViewModel::class.java,
                userRepository,
                localRepository
            ),
        )[SocialPasswordViewModel::class.java]
        collectViewModelEvent(viewModel)
        collectScreenEvent()
        // This collector writes to viewBinding even though it is started from onCreate, so it
        // relies on repeatOnStarted running its block only after the view has been created.
        repeatOnStarted {
            mainViewModel.email.collect {
                viewBinding.emailTextView.text = it
            }
        }
    }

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

    private fun showResetPasswordDialog(email: String) {
        // If the fragment is detached and has no context, no dialog is shown.
        context?.let {
            val builder = Builder(it)
                .setTitle(getString(R.string.wa_message_check_your_email))
                .setContent(String.format(getString(R.string.wa_find_password_email_sent), email))
                .setBtnConfirmText(getString(R.string.wa_button_confirm))
            val dialog = SimpleDialog(builder)
            dialog.show()
        }
    }

    private fun updateNickname() {
        viewModel.updateNickname(
            mainViewModel.userId.value, mainViewModel.socialName.value
        )
    }
}
