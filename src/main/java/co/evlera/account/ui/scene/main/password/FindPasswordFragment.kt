/*
 * Lets a user start password recovery by email. The email view keeps the `email` field current,
 * and both the Next button and the keyboard's done action call getUserStatusByEmail, which checks
 * the format and then asks mainViewModel for the account status. Results come back as Events
 * through handleEvent. Depending on the status, it requests a password reset, offers to resend a
 * verification email, or shows a sign-up prompt. A resend result opens the verify-email screen,
 * and a reset success shows a dialog whose confirm button leaves this screen.
 */
package co.evlera.account.ui.scene.main.password

import android.os.Bundle
import android.view.View
import co.evlera.account.R
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.databinding.WaFragmentFindPasswordBinding
import co.evlera.account.defines.VerifyEmailNext
import co.evlera.account.extension.isEmail
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.EmailValidationView
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder

class FindPasswordFragment :
    BaseMainFragment<WaFragmentFindPasswordBinding>(WaFragmentFindPasswordBinding::inflate) {

    /**
     * Latest text from the email view; the status lookup and the verification dialog both read it,
     * so it must be current before either runs.
     */
    var email = ""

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

    fun initViewModel() {}

    fun initView() {
        // The first and last parameters keep their defaults
        mainViewModel.setTitleBarViewState(
            isBackButtonVisible = true,
            isCloseButtonVisible = false,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS
        )

        viewBinding.emailValidationView.apply {
            visibility = View.VISIBLE
            // Turns the view's own check condition off, so the format check happens only in
            // getUserStatusByEmail.
            setCheckConditionEnabled(false)

            doAfterEmailChanged { text ->
                email = text.toString()
            }

            doOnValidate {
            }

            doOnImeDone {
                getUserStatusByEmail()
            }

            // Called after the change listener is attached, so if setEmail notifies that listener,
            // the prefilled address also reaches `email`.
            setEmail(mainViewModel.email.value)
        }

        viewBinding.nextButton.setOnClickListener {
            getUserStatusByEmail()
        }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UserStatusActive,
            is Event.UserStatusNoPassword,
            -> {
                // Active accounts and accounts without a password both go straight to a reset
                // request; its success returns here as ResetPasswordSuccess.
                mainViewModel.resetPassword()
            }
            is Event.UserStatusEmailVerifyRequired -> {
                // Passes the typed field rather than anything from the event, so the resend goes
                // to the address currently entered.
                showVerifyRequestDialog(email)
            }
            is Event.UserStatusNotRegistered -> {
                showNoSignInInfoDialog()
            }
            is Event.ResendVerifyEmailSuccess -> {
                navigateToVerifyEmail()
            }
            is Event.FailToResendEmail30Sec -> {
                // A resend refused inside the 30-second window still opens the verify screen,
                // exactly as a success does.
                navigateToVerifyEmail()
            }
            is Event.ResetPasswordSuccess -> {
                // Shows the address carried by the event, not the one in the field.
                showResetPasswordDialog(event.email)
            }
            else -> super.handleEvent(event)
        }
    }

    fun getUserStatusByEmail() {
        singleClick {
            // An address failing isEmail, an empty one included, only produces a toast and no
            // request is sent.
            if (email.isEmail()) {
                mainViewModel.getUserStatusByEmail(email)
            } else {
                showToast(R.string.wa_home_invalid_email)
            }
        }
    }

    fun navigateToVerifyEmail() {
        // The verify-email screen is told to return to login when it finishes.
        navigateTo(
            WaNavigationMainDirections.actionGlobalVerifyEmailFragment(
                VerifyEmailNext.BACK_TO_LOGIN
            )
        )
    }

    fun showNoSignInInfoDialog() {
        // When the fragment has no context, the dialog is not shown and nothing else happens.
        context?.apply {
            val dialog = SimpleDialog(
                Builder(this)
                    .setCancelable(true)
                    .setContent(getString(R.string.wa_message_please_sign_up))
                    .setBtnConfirmText(getString(R.string.wa_button_confirm))
            )

            dialog.show()
        }
    }

    fun showVerifyRequestDialog(email: String) {
        context?.apply {
            val dialog = SimpleDialog(
                Builder(this)
                    .setCancelable(true)
                    .setContent(getString(R.string.wa_message_verify_email))
                    .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                    .setBtnCancelText(getString(R.string.wa_button_close))
                    .onConfirm(
                        object : SimpleDialog.OnButtonClickListener {
                            override fun onClick(dialog: SimpleDialog) {
                                singleClick {
                                    // The outcome arrives through handleEvent as
                                    // ResendVerifyEmailSuccess or FailToResendEmail30Sec.
                                    mainViewModel.resendVerifyEmail(email)
                                }
                            }
                        }
                    )
            )

            dialog.show()
        }
    }

    fun showResetPasswordDialog(email: String) {
        context?.apply {
            val dialog = SimpleDialog(
                Builder(this)
                    .setTitle(getString(R.string.wa_message_check_your_email))
                    .setContent(String.format(getString(R.string.wa_find_password_email_sent), email))
                    .setBtnConfirmText(getString(R.string.wa_button_confirm))
                    .onConfirm(
                        object : SimpleDialog.OnButtonClickListener {
                            override fun onClick(dialog: SimpleDialog) {
                                singleClick {
                                    // Confirming leaves this screen once the reset mail has been
                                    // sent.
                                    onBackPressed()
                                }
                            }
                        }
                    )
            )

            dialog.show()
        }
    }
}
