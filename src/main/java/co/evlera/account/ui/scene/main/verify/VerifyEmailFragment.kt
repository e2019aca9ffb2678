/*
 * Shows an email-verification screen that reads the email and social sign-up data from the shared
 * main view model and sets up a confirm button and a tappable resend link according to the
 * navigation argument's next action. onCreate builds the screen's own view model and subscribes to
 * its events. onViewCreated then parses nextAction, and initUi stores a matching pendingAction.
 * Status events arrive in handleEvent, which either stops polling and runs pendingAction, shows a
 * not-complete dialog, or returns home. Polling starts in onResume and stops in onPause, so it
 * only runs while the screen is in the foreground.
 */
package co.evlera.account.ui.scene.main.verify

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentVerifyEmailBinding
import co.evlera.account.defines.VerifyEmailNext
import co.evlera.account.extension.dataStore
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

internal class VerifyEmailFragment : BaseMainFragment<WaFragmentVerifyEmailBinding>(
    WaFragmentVerifyEmailBinding::inflate
) {
    /**
     * The nextAction string in these arguments is converted to an enum in onViewCreated.
     */
    val navArgs: VerifyEmailFragmentArgs by navArgs()
    private lateinit var viewModel: VerifyEmailViewModel
    /**
     * Assigned by each initUi branch and invoked only on UserStatusActive or UserStatusNoPassword
     * events; until initUi runs it is null, so such events do nothing.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Keeps this default when the argument does not name a VerifyEmailNext constant.
     */
    private var nextAction: VerifyEmailNext = VerifyEmailNext.BACK_TO_LOGIN

    private fun initViewModel() {
        val userRepository = UserRepositoryImpl()
        // Null when the fragment has no context or dataStore yields null; the null is passed to
        // the factory as is.
        val localRepository = context?.dataStore?.let { LocalRepositoryImpl(it) }
        // Scoped to this fragment, so the same instance is returned for as long as the fragment's
        // view model store lives.
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(VerifyEmailViewModel::class.java, userRepository, localRepository)
        ).get(VerifyEmailViewModel::class.java)
        // Subscribing in onCreate means events are collected before onResume first starts polling.
        collectViewModelEvent(viewModel)

        viewModel.setAnalytics(mainViewModel.socialType.value)
    }

    fun initUi() {
        val email = mainViewModel.email.value
        val socialType = mainViewModel.socialType.value
        val socialIdToken = mainViewModel.socialIdToken.value

        binding.emailTextView.text = email

        // BACK_TO_LOGIN and SIGNUP_BY_CREDENTIAL behave the same: the button goes home at once.
        // The two social cases instead stop polling and request the status once, and the resulting
        // status event runs pendingAction.
        when (nextAction) {
            VerifyEmailNext.BACK_TO_LOGIN -> {
                pendingAction = { navigateHome() }
                binding.loginButton.text = getString(R.string.wa_button_goto_login)
                binding.loginButton.setOnClick {
                    viewModel.onConnectClick()
                    navigateHome()
                }
            }
            VerifyEmailNext.SIGNUP_BY_CREDENTIAL -> {
                pendingAction = { navigateHome() }
                binding.loginButton.text = getString(R.string.wa_button_goto_login)
                binding.loginButton.setOnClick {
                    viewModel.onConnectClick()
                    navigateHome()
                }
            }
            VerifyEmailNext.SOCIAL_PASSWORD -> {
                pendingAction = { navigateTo(R.id.waSocialPasswordFragment) }
                binding.loginButton.text = getString(R.string.wa_button_continue)
                binding.loginButton.setOnClick {
                    viewModel.onConnectClick()
                    viewModel.pollingTimerStop()
                    mainViewModel.getUserStatusByEmail(email)
                }
            }
            VerifyEmailNext.SOCIAL_CONNECTION_TO_NEW_EMAIL -> {
                // userId is read when the lambda runs, while socialType, socialIdToken and email
                // were captured when initUi ran.
                pendingAction = {
                    viewModel.continueSignUpBySocialWithEmail(
                        mainViewModel.userId.value,
                        socialType,
                        socialIdToken,
                        email
                    )
                }
                binding.loginButton.text = getString(R.string.wa_button_continue)
                binding.loginButton.setOnClick {
                    viewModel.onConnectClick()
                    viewModel.pollingTimerStop()
                    mainViewModel.getUserStatusByEmail(email)
                }
            }
        }

        mainViewModel.setTitleBarViewState(
            titleResId = R.string.wa_sign_up_screen_name,
            isBackButtonVisible = false,
            isCloseButtonVisible = true,
            backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CLOSE
        )

        val text0 = getString(R.string.wa_verify_signup_resend_description)
        val text1 = getString(R.string.wa_verify_signup_resend)

        val resend = SpannableString(text0)
        // The leading space separates the two texts; the span covers all of now, so tapping the
        // space also resends.
        val now = SpannableString(" $text1")
        now.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                requestResendEmail(email)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default link underline and recolors the link to text_primary.
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_primary)
            }
        }, 0, now.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val spannable = SpannableStringBuilder().apply {
            append(resend)
            append(now)
        }
        with(binding.tryResendTextView) {
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight hides the selection color on tap.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            text = spannable
        }
    }

    /**
     * Confirm resends to the email carried by the event, and cancel only closes; no dialog appears
     * when the fragment has no context.
     */
    private fun showNotCompleteDialog(email: String) {
        val confirmListener = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                requestResendEmail(email)
            }
        }

        context?.let {
            val dialogBuilder = Builder(it)
                .setCancelable(true)
                .setContent(getString(R.string.wa_verify_signup_not_complete))
                .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                .setBtnCancelText(getString(R.string.wa_button_close))
                .onConfirm(confirmListener)
            SimpleDialog(dialogBuilder).show()
        }
    }

    private fun requestResendEmail(email: String) {
        mainViewModel.resendVerifyEmail(email)
    }

    // MARK: - Navigate

    fun navigateHome() {
        // User data is cleared before popping back so the home screen does not see the previous
        // sign-up state.
        mainViewModel.clearUserData()
        popUpTo(R.id.waHomeFragment, true, false, true)
    }

    // MARK: - Handle Event

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UserStatusActive, is Event.UserStatusNoPassword -> {
                // Polling is stopped before pendingAction runs, so no further status checks follow
                // a verified account.
                viewModel.pollingTimerStop()
                pendingAction?.invoke()
            }
            is Event.SignUpBySocialWithEmailSuccess -> {
                mainViewModel.emitSignInSuccessEvent()
            }
            is Event.UserStatusEmailVerifyRequired -> {
                // The account is still unverified, so the user is offered a resend rather than
                // being moved on.
                showNotCompleteDialog(event.email)
            }
            is Event.ResendVerifyEmailSuccess -> {
                showToast(
                    R.string.wa_verify_signup_email_sent,
                    AccountToast.Style.INFO
                )
            }
            is Event.UserStatusRetire, is Event.ProfileUpdateRequired, is Event.ServiceConnectionRequired -> {
                // These three statuses all end this flow by returning home.
                navigateHome()
            }
            is Event.BackToLogin -> {
                navigateHome()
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

    // MARK: - Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // valueOf throws for any name that is not a constant, and every exception falls back to
        // BACK_TO_LOGIN. For example, "SOCIAL_PASSWORD" maps to SOCIAL_PASSWORD, while "foo" maps
        // to BACK_TO_LOGIN.
        nextAction = try {
            VerifyEmailNext.valueOf(navArgs.nextAction)
        } catch (e: Exception) {
            VerifyEmailNext.BACK_TO_LOGIN
        }

        // Must run after nextAction is set, otherwise the UI would always be built for the default
        // branch.
        initUi()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // Polling only runs when an email address is known
        mainViewModel.email.value.takeUnless { it.isBlank() }?.let {
            // A value such as "" or "   " skips polling, but onVerifyEmailView below is still
            // called.
            viewModel.pollingTimerStart(it)
        }
        viewModel.onVerifyEmailView()
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the start in onResume; each return to the screen restarts polling.
        viewModel.pollingTimerStop()
    }
}
