/*
 * Runs the find-password screen, where the user enters an email to start a password reset. Typing
 * keeps the email field current. The IME done action or the next button checks the format and asks
 * the shared mainViewModel for that user's status. The resulting events reach handleEvent, which
 * starts the reset, shows a sign-up or verify-email dialog, or opens the verify-email screen. The
 * screen-local viewModel is told about the screen view, the next click, dialogs and back clicks.
 * It must be created in onCreate before initView and onResume use it.
 */
package co.evlera.account.ui.scene.main.password.findpassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.databinding.WaFragmentFindPasswordBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder

internal class FindPasswordFragment :
    BaseMainFragment<WaFragmentFindPasswordBinding>(
        WaFragmentFindPasswordBinding::inflate
    ) {

    /**
     * Assigned in onCreate through initViewModel; click handlers, dialogs and onResume all assume
     * that has already happened.
     */
    private lateinit var viewModel: FindPasswordViewModel
    /**
     * Holds the latest text from the email view. It is the address checked, sent for status and
     * used by the verify-email dialog.
     */
    private var email: String = ""

    /**
     * Init view
     */
    private fun initView() {
        // Configures the shared title bar so that back returns to the previous screen.
        mainViewModel.setTitleBarViewState(null, true,
            false,TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS,false)
        binding.emailValidationView.apply {
            visibility = View.VISIBLE
            checkConditionEnabled = false
            doAfterEmailChanged {
                email = it.toString()
            }
            doOnValidate {
                // do nothing
            }
            doOnImeDone {
                checkEmailAndRequestStatus()
            }
            // Prefills the field with the email already held by the shared mainViewModel.
            setEmail(mainViewModel.email.value)
        }

        // The next button runs the same check as the IME action, then reports the click to
        // viewModel whether or not the email was valid.
        binding.nextButton.setOnClick {
            checkEmailAndRequestStatus()
            viewModel.onNextClick()
        }
    }

    /**
     * Only a well-formed email is sent for a status lookup. Otherwise the view is marked invalid
     * and nothing is requested. The lookup's answer returns later as an Event in handleEvent.
     */
    private fun checkEmailAndRequestStatus() {
        if (email.isEmail()) {
            mainViewModel.getUserStatusByEmail(email)
        } else {
            binding.emailValidationView.setInvalidEmail()
        }
    }

    private fun initViewModel() {
        val factory =
            BaseViewModelFactory(
                viewModelClass = FindPasswordViewModel::class.java,
                userRepository = UserRepositoryImpl(),
                localRepository = context?.dataStore?.run { LocalRepositoryImpl(this) }
                )
        viewModel = ViewModelProvider(this, factory)[FindPasswordViewModel::class.java]
        collectViewModelEvent(viewModel)
    }

    private fun navigateToVerifyEmail() {
        navigateTo(WaNavigationMainDirections.actionGlobalVerifyEmailFragment("BACK_TO_LOGIN"))
    }

    /**
     * Both an active user and a user with no password go straight to resetPassword. Both a
     * successful resend and FailToResendEmail30Sec open the verify-email screen. Any other event
     * goes to the base class.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UserStatusActive -> {
                mainViewModel.resetPassword()
            }

            is Event.UserStatusNoPassword -> {
                mainViewModel.resetPassword()
            }

            is Event.UserStatusEmailVerifyRequired -> {
                // Uses the email field, which is the text currently in the view, not a value
                // carried by the event.
                showVerifyEmailDialog(email)
            }

            is Event.UserStatusNotRegistered -> {
                showPleaseSignUpDialog()
            }

            is Event.ResendVerifyEmailSuccess -> {
                navigateToVerifyEmail()
            }

            is Event.FailToResendEmail30Sec -> {
                navigateToVerifyEmail()
            }

            is Event.ResetPasswordSuccess -> {
                // The sent dialog shows the email carried by ResetPasswordSuccess.
                showEmailSentDialog(event.email)
            }

            is Event.TitleBarBackClick -> {
                viewModel.onTitleBarBackClick()
            }

            else -> {
                super.handleEvent(event)
            }
        }
    }

    private fun showPleaseSignUpDialog() {
        context?.run {
            val builder = Builder(this)
                .setCancelable(true)
                .setContent(getString(R.string.wa_message_please_sign_up))
                .setBtnConfirmText(getString(R.string.wa_button_confirm))
            SimpleDialog(builder).show()
        }
    }

    /**
     * Confirming the dialog first navigates up and then notifies viewModel. The dialog is shown,
     * and its view reported, only when a context exists.
     */
    private fun showEmailSentDialog(email: String) {
        val dialogListener = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                navigateUp()
                viewModel.onPopUpPasswordEmailSentOk()
            }
        }

        context?.run {
            val dialog = SimpleDialog(
                Builder(this)
                    .setTitle(getString(R.string.wa_message_check_your_email))
                    .setContent(
                        String.format(
                            getString(R.string.wa_find_password_email_sent),
                            email
                        )
                    )
                    .setBtnConfirmText(getString(R.string.wa_button_confirm))
                    .onConfirm(dialogListener)
            )

            dialog.show()
            viewModel.onPopUpPasswordEmailSentView()
        }
    }

    /**
     * Confirming asks mainViewModel to resend the verification mail. A ResendVerifyEmailSuccess or
     * FailToResendEmail30Sec event then leads to navigateToVerifyEmail.
     */
    private fun showVerifyEmailDialog(email: String) {
        val dialogListener = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                mainViewModel.resendVerifyEmail(email)
            }
        }
        context?.run {
            val builder = Builder(this)
                .setCancelable(true)
                .setContent(getString(R.string.wa_message_verify_email))
                .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                .setBtnCancelText(getString(R.string.wa_button_close))
                .onConfirm(dialogListener)
            SimpleDialog(builder).show()
        }
    }

    /**
     * Fragment lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the view model here, before onViewCreated, makes it ready for initView's
        // handlers and for onResume.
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
        // Runs on every resume, so returning to this screen reports the view again.
        viewModel.onLoginPasswordResetView()
    }
}
