/*
 * Collects an email address during social connection, checks its format, asks the shared main view
 * model for that account's status, and turns each resulting event into a screen change or dialog.
 * The typed text is kept in `email`, which is refreshed on every edit and read by the status check
 * and the no-password dialog. The view model is built in onCreate, before onViewCreated wires the
 * views that call it. Several event branches hand control back to mainViewModel and use its social
 * name to continue signup.
 */
package co.evlera.account.ui.scene.main.social.socialemail

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.databinding.WaFragmentSocialEmailBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import co.evlera.account.ui.widget.simpledialog.view.SignupDialogView

internal class SocialEmailFragment :
    BaseMainFragment<WaFragmentSocialEmailBinding>(WaFragmentSocialEmailBinding::inflate) {

    /**
     * Set by initViewModel from onCreate; because it is lateinit, any read before onCreate throws.
     */
    private lateinit var viewModel: SocialEmailViewModel
    /**
     * Latest text of the email field, written by updateEmail on each change.
     */
    private var email: String = ""
    /**
     * Holds only the verify-email dialog, so that its signup link and onDestroyView can dismiss
     * it; the no-password dialog is never stored.
     */
    private var dialog2: SimpleDialog? = null

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            R.string.wa_social_connection_screen_name,
            false,
            true,
            TitleBarViewState.BackPressMode.BACK_TO_CLOSE
        )

        // Keeps `email` current and lets the keyboard's done action start the same status check as
        // the next button.
        binding.emailValidationView.apply {
            visibility = View.VISIBLE
            checkConditionEnabled = false
            doAfterEmailChanged(::updateEmail)
            doOnValidate(::onEmailValidated)
            doOnImeDone(::onImeDone)
        }

        // The status check runs first, but onNextClick is called whether or not the address passed
        // the format check.
        binding.nextButton.setOnClick {
            checkUserStatusByEmail()
            viewModel.onNextClick()
        }
    }

    private fun initViewModel() {
        // The factory gets a local repository only when the fragment has a context whose dataStore
        // is non-null; otherwise null is passed.
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(
                viewModelClass = SocialEmailViewModel::class.java,
                userRepository = UserRepositoryImpl(),
                localRepository = context?.dataStore?.let { LocalRepositoryImpl(it) }
            )
        )[SocialEmailViewModel::class.java].also {
            // Starts collecting this view model's events and gives it the current social type for
            // analytics.
            collectViewModelEvent(it)
            it.setAnalytics(mainViewModel.socialType.value)
        }

        // Forwards every emitted nickname to mainViewModel while the fragment is at least started.
        repeatOnStarted {
            viewModel.getNickname().collect {
                mainViewModel.setNickname(it)
            }
        }
    }

    /**
     * Maps account-status and popup events to navigation or dialogs; any other event is passed to
     * the base class.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UserStatusActive -> {
                navigateTo(R.id.waSocialPasswordFragment)
            }

            is Event.UserStatusNotRegistered -> {
                // An unregistered email starts social signup with that email, and the view model
                // then picks the next signup step from the social name.
                mainViewModel.startSocialConnectionWithEmail()
                viewModel.checkSocialNameAndNextSignUpStep(mainViewModel.socialName.value)
            }

            is Event.UserStatusNoPassword -> {
                showNoPasswordDialog()
            }

            is Event.UserStatusEmailVerifyRequired -> {
                showVerifyEmailDialog(event.email)
            }

            is Event.InvalidEmailFormat -> {
                showToast(R.string.wa_home_invalid_email, AccountToast.Style.ERROR)
            }

            is Event.ResendVerifyEmailSuccess,
            is Event.FailToResendEmail30Sec -> {
                navigateToVerifyEmail()
            }

            is Event.ProfileUpdateRequired -> {
                navigateTo(R.id.waEnterNicknameFragment)
            }

            is Event.ServiceConnectionRequired -> {
                navigateTo(R.id.waAgreementFragment)
            }

            is Event.ShowFindPassword -> {
                navigateTo(R.id.waFindPasswordFragment)
            }

            is Event.TitleBarCloseClick -> {
                viewModel.onTitleBarCloseClick()
            }

            else -> super.handleEvent(event)
        }
    }

    private fun navigateToVerifyEmail() {
        // Passes "SOCIAL_PASSWORD" as the verify screen's next action.
        navigateTo(
            WaNavigationMainDirections.actionGlobalVerifyEmailFragment("SOCIAL_PASSWORD")
        )
    }

    /**
     * The signup link dismisses the dialog and follows the same path as an unregistered email,
     * while the confirm button asks mainViewModel to resend verification to the given address.
     */
    fun showVerifyEmailDialog(email: String) {
        activity?.let { activity ->
            val signupDialogView = SignupDialogView(activity)
            val listener = object : SignupDialogView.OnSignupClickListener {
                override fun onSignupClick() {
                    dialog2?.dismiss()
                    mainViewModel.startSocialConnectionWithEmail()
                    viewModel.checkSocialNameAndNextSignUpStep(mainViewModel.socialName.value)
                }
            }

            signupDialogView.setSignupClickListener(listener)

            dialog2 = Builder(activity)
                .setCancelable(true)
                .setTitle(getString(R.string.wa_verify_dialog_message_title))
                .setCustomView(signupDialogView)
                .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                .setBtnCancelText(getString(R.string.wa_button_close))
                .onConfirm(object : SimpleDialog.OnButtonClickListener {
                    override fun onClick(dialog: SimpleDialog) {
                        mainViewModel.resendVerifyEmail(email)
                    }
                })
                .show()
        }
    }

    /**
     * Confirm requests a password reset for the typed email; both buttons, and the dialog being
     * shown, are also reported to the view model.
     */
    private fun showNoPasswordDialog() {
        val onConfirm = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                viewModel.onPopupInputEmailOk()
                mainViewModel.requestFindPassword(email)
            }
        }
        val onCancel = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                viewModel.onPopupInputEmailCancel()
            }
        }
        context?.let {
            SimpleDialog(
                Builder(it)
                    .setCancelable(true)
                    .setContent(getString(R.string.wa_message_user_status_no_password))
                    .setBtnConfirmText(getString(R.string.wa_button_settings))
                    .setBtnCancelText(getString(R.string.wa_button_close))
                    .onConfirm(onConfirm)
                    .onCancel(onCancel)
            ).show()
            // Reported only when a context existed and the dialog was shown.
            viewModel.onPopupInputEmailView()
        }
    }

    private fun updateEmail(editable: Editable?) {
        email = editable.toString()
    }

    private fun onEmailValidated(valid: Boolean) {
        // Do nothing
    }

    private fun onImeDone() {
        checkUserStatusByEmail()
    }

    /**
     * Only an address that passes isEmail reaches the status request; anything else shows the
     * invalid-email toast.
     */
    private fun checkUserStatusByEmail() {
        if (email.isEmail()) {
            mainViewModel.getUserStatusByEmail(email)
        } else {
            showToast(R.string.wa_home_invalid_email, AccountToast.Style.ERROR)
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

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just on first display, for example after coming back from a
        // dialog or another screen.
        viewModel.onSocialEmailView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the verify-email dialog so that it does not outlive the view; the reference is
        // not cleared afterwards.
        dialog2?.let {
            it.dismiss()
        }
    }
}
