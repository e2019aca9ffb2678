/*
 * Collects the email for a social sign-up, sends its status check to the shared main view model
 * and routes each resulting Event to the next screen or a dialog. initView builds a
 * SocialEmailViewModel and sets up the views, and both the email field and the next button feed
 * getUserStatusByEmail. For an unregistered user, the social name goes to SocialEmailViewModel,
 * whose nickname check emits the event that picks the nickname or agreement screen. Its nickname
 * flow is copied into mainViewModel.
 */
package co.evlera.account.ui.scene.main.social

import android.os.Bundle
import android.view.View

import androidx.lifecycle.j0

import co.evlera.account.R
import co.evlera.account.R.string
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.databinding.WaFragmentSocialEmailBinding
import co.evlera.account.defines.VerifyEmailNext
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder

class SocialEmailFragment :
    BaseMainFragment<WaFragmentSocialEmailBinding>(WaFragmentSocialEmailBinding::inflate) {

    private lateinit var viewModel: SocialEmailViewModel
    /**
     * Mirrors the email field's text on every change; the status check and the no-password dialog
     * both read it from here.
     */
    private var email: String = ""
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

    /**
     * The collection reads the lateinit viewModel, which initView assigns only in onViewCreated;
     * this block must not run before then, or the read throws
     * UninitializedPropertyAccessException.
     */
    fun initViewModel() {
        repeatOnStarted {
            // Copies each emitted nickname into the shared main view model, so the name chosen by
            // checkSocialNameAndNextSignUpStep is kept there.
            viewModel.nickname.collect { nickname ->
                mainViewModel.nickname = nickname
            }
        }
    }

    fun initView() {
        // The factory gets a null local repository when the fragment has no context.
        viewModel = j0(
            this,
            BaseViewModelFactory(
                aClass = SocialEmailViewModel::class.java,
                userRepository = UserRepositoryImpl(),
                localRepository = context?.dataStore?.let { LocalRepositoryImpl(it) }
            )
        ).a(SocialEmailViewModel::class.java).also { collectViewModelEvent(it) }

        with(mainViewModel) {
            setTitleBarViewState(
                string.wa_social_connection_screen_name,
                false,
                true,
                TitleBarViewState.BackPressMode.BACK_TO_CLOSE
            )
        }

        with(viewBinding) {
            emailValidationView.apply {
                visibility = View.VISIBLE
                setCheckConditionEnabled(false)
                doAfterEmailChanged { email = it.toString() }
                doOnValidate { }
                // Pressing done on the keyboard runs the same check as the next button.
                doOnImeDone { getUserStatusByEmail() }
            }

            nextButton.setOnClickListener { getUserStatusByEmail() }
        }
    }

    /**
     * Both entry points pass through singleClick; an address failing isEmail only shows a toast
     * and sends no request.
     */
    fun getUserStatusByEmail() = singleClick {
        if (email.isEmail()) {
            mainViewModel.getUserStatusByEmail(email)
        } else {
            showToast(string.wa_home_invalid_email)
        }
    }

    /**
     * Both a successful resend and FailToResendEmail30Sec land here, opening email verification
     * with SOCIAL_PASSWORD as the next step.
     */
    fun navigateToVerifyEmail() {
        navigateTo(directions = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(VerifyEmailNext.SOCIAL_PASSWORD))
    }

    /**
     * Each listed case opens a screen, opens a dialog or shows a toast; any other event falls
     * through to the base fragment's handling.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UserStatusActive -> navigateTo(R.id.waSocialPasswordFragment)

            is Event.UserStatusNotRegistered -> {
                // Starts the email-based social connection before the nickname check, whose result
                // returns here as ProfileUpdateRequired or ServiceConnectionRequired and opens the
                // nickname or agreement screen.
                mainViewModel.startSocialConnectionWithEmail()
                viewModel.checkSocialNameAndNextSignUpStep(mainViewModel.socialName.value)
            }

            is Event.UserStatusNoPassword -> showRequestPasswordDialog()
            is Event.UserStatusEmailVerifyRequired -> showRequestVerifyDialog(event.email)
            is Event.InvalidEmailFormat -> showToast(string.wa_home_invalid_email)
            is Event.ResendVerifyEmailSuccess,
            is Event.FailToResendEmail30Sec -> navigateToVerifyEmail()

            is Event.ProfileUpdateRequired -> navigateTo(R.id.waEnterNicknameFragment)
            is Event.ServiceConnectionRequired -> navigateTo(R.id.waAgreementFragment)
            is Event.ShowFindPassword -> navigateTo(R.id.waFindPasswordFragment)

            else -> super.handleEvent(event)
        }
    }

    /**
     * Offers a password request for the typed email; no dialog appears when the fragment has no
     * context.
     */
    fun showRequestPasswordDialog() {
        SimpleDialog(builder = Builder(context ?: return)
            .setCancelable(true)
            .setContent(getString(string.wa_message_user_status_no_password))
            .setBtnConfirmText(getString(string.wa_button_settings))
            .setBtnCancelText(getString(string.wa_button_close))
            .onConfirm(object : SimpleDialog.OnButtonClickListener {
                override fun onClick(dialog: SimpleDialog) {
                    singleClick {
                        mainViewModel.requestFindPassword(email)
                    }
                }
            })).show()
    }

    /**
     * Uses the email carried by the event, which shadows the field, so the resend goes to the
     * address from the event rather than the typed one.
     */
    fun showRequestVerifyDialog(email: String) {
        SimpleDialog(
            builder = Builder(context ?: return)
                .setCancelable(true)
                .setContent(getString(string.wa_message_verify_email))
                .setBtnConfirmText(getString(string.wa_message_request_verification))
                .setBtnCancelText(getString(string.wa_button_close))
                .onConfirm(object : SimpleDialog.OnButtonClickListener {
                    override fun onClick(dialog: SimpleDialog) {
                        singleClick { mainViewModel.resendVerifyEmail(email) }
                    }
                })
        ).show()
    }
}
