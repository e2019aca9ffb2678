/*
 * Runs the sign-in home screen, which has an email step and a password step. The typed email goes
 * to the shared main view model for a status check. handleEvent then shows the password step,
 * shows a dialog or navigates, depending on the event that comes back. Social sign-in first asks
 * for confirmation in a popup, then opens a provider activity through an activity-result launcher;
 * an OK result's token and name go to HomeViewModel.signInWithSocial, and any other result clears
 * user data. initViewModel must run in onCreate before onResume uses viewModel, and the keyboard
 * observer is attached only between onResume and onPause.
 */
package co.evlera.account.ui.scene.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.AppInfo
import co.evlera.account.R
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.databinding.WaFragmentHomeBinding
import co.evlera.account.defines.SocialType
import co.evlera.account.dto.Provisioning
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.hideSoftInput
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.external.social.SocialAccount
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.scene.main.social.provider.AppleAccountActivity
import co.evlera.account.ui.scene.main.social.provider.GoogleAccountActivity
import co.evlera.account.ui.scene.main.social.provider.TwitterAccountActivity
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.PasswordValidationView
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import co.evlera.account.ui.widget.simpledialog.view.SignupDialogView
import co.evlera.account.util.KeyboardHeightObserver
import co.evlera.account.util.KeyboardHeightProvider
import co.evlera.account.util.Logx
import co.evlera.account.util.Tools
import kotlinx.coroutines.flow.first

internal class HomeFragment : BaseMainFragment<WaFragmentHomeBinding>(WaFragmentHomeBinding::inflate), KeyboardHeightObserver {

    /**
     * Assigned only in initViewModel, called from onCreate; click handlers, onResume and
     * handleEvent rely on it being set by then.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Stays null if the fragment had no activity when initView ran; each view creation builds and
     * starts a new one, and onDestroyView closes it.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * Set only for the non-social verify dialog, so the signup link and onDestroyView can dismiss
     * that dialog.
     */
    private var verifyEmailDialog: SimpleDialog? = null

    /**
     * Mirrors the email field through doAfterEmailChanged; the continue, forgot-password and
     * sign-in actions read it instead of the view.
     */
    private var email = ""
    /**
     * Mirrors the password field; a blank value blocks sign-in and shows an error toast instead.
     */
    private var password = ""

    private fun initViewModel() {
        val remoteRepository = UserRepositoryImpl()
        val dataStore = context?.dataStore
        // Without a context the view model gets a null local repository rather than failing here.
        val localRepository =
            if (dataStore != null) LocalRepositoryImpl(dataStore) else null
        val factory = BaseViewModelFactory(HomeViewModel::class.java, remoteRepository, localRepository)
        val vm = ViewModelProvider(this, factory).get(HomeViewModel::class.java)
        collectViewModelEvent(vm)

        with(vm) {
            initProvisioning()
        }

        viewModel = vm
        repeatOnStarted {
            viewModel.provisioning.collect {
                applyProvisioning(it)
            }
        }
        repeatOnStarted { viewModel.nickname.collect { mainViewModel.setNickname(it) } }

        repeatOnStarted {
            mainViewModel.email.first { !it.isNullOrEmpty() }.let {
                if (!binding.emailEditView.email.equals(it, true)) {
                    binding.emailEditView.email = it
                }
            }
        }
    }

    private fun applyProvisioning(provisioning: Provisioning) {
        // All three must hold: allowedKidsSignUp true (null counts as false), minAgeToSignUp above
        // 0 and a non-blank parent URL. For example, a minimum age of 0 hides the kids block even
        // when it is allowed.
        if (provisioning.allowedKidsSignUp == true && provisioning.minAgeToSignUp > 0 && !provisioning.signUpByParentUrl.isNullOrBlank()) {
            with(binding) {
                signUpKidsDescriptionTextView.text = getString(R.string.wa_signup_child_signup_label, provisioning.minAgeToSignUp)
                signUpKidsLayout.isVisible = true
                // Each provisioning emission replaces the click handler, so the link always opens
                // the newest URL.
                signUpKidsTextView.setOnClick {
                    openWebView(webResultLauncher, provisioning.signUpByParentUrl)
                }
            }
        } else {
            binding.signUpKidsLayout.isVisible = false
        }
    }

    /**
     * Maps account and social events to a screen step, dialog or destination; any event not listed
     * here goes to the base class handler.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UserStatusActive -> {
                showPasswordStep()
            }

            is Event.UserStatusNoPassword -> {
                showNoPasswordDialog()
            }

            is Event.UserStatusEmailVerifyRequired -> {
                showVerifyEmailDialog(event.email, event.isSocial)
            }

            is Event.UserStatusNotRegistered -> {
                navigateTo(R.id.waNewEmailGuideFragment)
            }

            is Event.InvalidEmailFormat -> {
                showInvalidEmailError()
            }

            is Event.ResendVerifyEmailSuccess -> {
                navigateToVerifyEmail()
            }

            is Event.FailToResendEmail30Sec -> {
                // The 30-second resend failure leads to the same verify-email screen as a
                // successful resend.
                navigateToVerifyEmail()
            }

            is Event.CheckUserInfoRequired -> {
                mainViewModel.checkUserInfo()
            }

            is Event.ConnectSocialWithExistEmail -> {
                mainViewModel.setSocial(event.socialType, event.socialIdToken, event.socialName, event.email)
                navigateTo(R.id.waSocialEmailExistFragment)
            }
            is Event.SignUpBySocialEmail -> {
                mainViewModel.startSignUpBySocial(event.socialType, event.socialIdToken, event.socialName, event.email)
                // socialName is read only after startSignUpBySocial, so the check sees whatever
                // that call stored.
                viewModel.checkSocialNameAndNextSignUpStep(mainViewModel.socialName.value)
            }
            is Event.SocialEmailRequired -> {
                // The email is stored as empty and the flow moves on to the social email
                // destination.
                mainViewModel.setSocial(event.socialType, event.socialIdToken, event.socialName, "")
                navigateTo(R.id.waSocialEmailFragment)
            }
            is Event.ProfileUpdateRequired -> {
                navigateTo(R.id.waEnterNicknameFragment)
            }
            is Event.ServiceConnectionRequired -> {
                navigateTo(R.id.waAgreementFragment)
            }
            is Event.InvalidSocialIdToken -> {
                // User data is cleared before the error toast, so a bad social token leaves no
                // partial sign-in state behind.
                mainViewModel.clearUserData()
                showToast(event.text, AccountToast.Style.ERROR)
            }
            is Event.ShowFindPassword -> {
                navigateTo(R.id.waFindPasswordFragment)
            }
            is Event.TitleBarCloseClick -> {
                viewModel.onTitleBarCloseClick()
            }
            else -> {
                super.handleEvent(event)
            }
        }
    }

    private fun initView() {
        keyboardHeightProvider = activity?.let { KeyboardHeightProvider(it) }
        keyboardHeightProvider?.start()

        mainViewModel.setTitleBarViewState(isCloseButtonVisible = true, isBackButtonVisible = true, backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CLOSE)

        with(binding.emailEditView) {
            // Local to this setup and captured by the callback, so it starts empty again each time
            // the view is recreated.
            var lastEmail = ""
            doAfterEmailChanged {
                val newEmail = it.toString()
                // Ignore callbacks that leave the text unchanged
                if (lastEmail == newEmail) return@doAfterEmailChanged
                this@HomeFragment.email = newEmail
                // Editing the email during the password step returns the screen to the email step.
                // The user must then press continue again, which checks the status of the new
                // address.
                if (!binding.continueEmailButton.isVisible) {
                    showEmailStep()
                }
                lastEmail = newEmail
            }

            doOnImeDone {
                onEmailImeDone()
            }
        }

        with(binding.passwordValidationView) {
            // Kept hidden until an active user status calls showPasswordStep.
            this.isVisible = false
            checkConditionEnabled = false
            doOnImeDone {
                submitPassword()
            }
            doAfterPasswordChanged {
                onPasswordChanged(it)
            }
            // The validation result alone decides whether the sign-in button is enabled.
            doOnValidate {
                setSignInEnabled(it)
            }
            listener = object : PasswordValidationView.OnPasswordValidationViewListener {
                override fun onInputError() {
                    showToast(R.string.wa_message_cannot_enter_this_character, AccountToast.Style.ERROR)
                }
            }
        }

        binding.continueEmailButton.setOnClick {
            checkEmailAndContinue()
            // onLoginClick is called whether or not the email passes the format check.
            viewModel.onLoginClick()
        }
        binding.twitterImageView.setOnClick {
            requestTwitterSignIn()
            viewModel.onSNSLoginClick(SocialType.TWITTER.value)
        }
        binding.googleImageView.setOnClick {
            requestGoogleSignIn()
            viewModel.onSNSLoginClick(SocialType.GOOGLE.value)
        }
        binding.appleImageView.setOnClick {
            requestAppleSignIn()
            viewModel.onSNSLoginClick(SocialType.APPLE.value)
        }
        binding.forgetTextView.setOnClick {
            // The current email is passed as it stands, even when it is empty or badly formed.
            mainViewModel.requestFindPassword(email)
            viewModel.onForgetPasswordClick()
        }
        binding.signInButton.setOnClick {
            // Same check as submitPassword; the button and the password IME action share this
            // rule.
            if (password.isNotBlank()) viewModel.signInWithPassword(email, password) else showToast(
                R.string.wa_message_enter_valid_password,
                AccountToast.Style.ERROR
            )
        }

        // Social buttons are computed once per view creation from mainViewModel.socialAccountList.
        updateSocialButtons()
    }

    private fun setSignInEnabled(enabled: Boolean) {
        binding.signInButton.isEnabled = enabled
    }

    private fun submitPassword() {
        if (password.isNotBlank()) viewModel.signInWithPassword(email, password) else showToast(
            R.string.wa_message_enter_valid_password,
            AccountToast.Style.ERROR
        )
    }

    private fun onPasswordChanged(it: Editable?) {
        password = it.toString()
    }

    /**
     * With the password field shown, Done only moves focus to it; otherwise it validates the email
     * and asks for the account status.
     */
    private fun onEmailImeDone() {
        if (binding.passwordValidationView.visibility == View.VISIBLE) {
            binding.passwordValidationView.requestPasswordFocus()
        } else {
            checkEmailAndContinue()
        }
    }

    private fun showEmailStep() {
        binding.titleTextView.text = getText(R.string.wa_home_welcome_message)
        binding.continueEmailButton.isVisible = true
        binding.signInButton.isVisible = false
        binding.passwordValidationView.isVisible = false
    }

    /**
     * Clears any earlier password, so moving back and forth between steps never keeps stale input.
     */
    private fun showPasswordStep() {
        binding.titleTextView.text = getText(R.string.wa_home_enter_password)
        binding.continueEmailButton.isVisible = false
        binding.signInButton.isVisible = true
        binding.passwordValidationView.apply {
            this.isVisible = true
            clearPassword()
            requestPasswordFocus()
            // post defers the scroll until after layout, so the sign-in button has its on-screen
            // position and height once it becomes visible.
            post {
                scrollAndFocusPassword(this)
            }
        }
    }

    private fun scrollAndFocusPassword(view: PasswordValidationView) {
        scrollToSignInButton()
        view.requestPasswordFocus()
    }

    /**
     * Scrolls so the sign-in button's bottom edge plus a 10dp margin sits at the bottom of the
     * visible window frame. For example, a button at screen y 1500 with height 120 gives 1620;
     * with a frame bottom of 1200 and a 30px margin the target is 450. The screen difference is
     * used as an absolute scroll position, and ScrollView clamps negative targets to 0.
     */
    private fun scrollToSignInButton() {
        val screenRect = Rect()
        val viewLocation = intArrayOf(0, 0)
        view?.getWindowVisibleDisplayFrame(screenRect)
        binding.signInButton.getLocationOnScreen(viewLocation)
        val y = viewLocation[1] + binding.signInButton.height
        // Without a context the margin falls back to 0.
        val margin = context?.let {
            Tools.getPXWithDP(
                it, 10
            ).toInt()
        } ?: 0
        binding.rootScrollView.smoothScrollTo(0, y - screenRect.bottom + margin)
    }

    private fun showInvalidEmailError() {
        binding.emailEditView.setErrorMessage(getString(R.string.wa_home_invalid_email))
    }

    /**
     * Confirming starts the find-password flow with the current email; nothing is shown when the
     * fragment has no context.
     */
    private fun showNoPasswordDialog() {
        context?.let {
            SimpleDialog(
                Builder(it)
                    .setCancelable(true)
                    .setContent(getString(R.string.wa_message_user_status_no_password))
                    .setBtnConfirmText(getString(R.string.wa_button_settings))
                    .setBtnCancelText(getString(R.string.wa_button_close))
                    .onConfirm(object : SimpleDialog.OnButtonClickListener {
                        override fun onClick(dialog: SimpleDialog) {
                            mainViewModel.requestFindPassword(email)
                        }
                    })
            ).show()
        }
    }

    /**
     * Social users get a plain dialog that is not kept in a field. Other users get a titled dialog
     * with a signup link, stored in verifyEmailDialog. Both confirm buttons resend the
     * verification email to the given address.
     */
    private fun showVerifyEmailDialog(email: String, isSocial: Boolean?) {
        val activity = activity ?: return
        val confirmListener = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                mainViewModel.resendVerifyEmail(email)
            }
        }

        val signupListener = object : SignupDialogView.OnSignupClickListener {
            override fun onSignupClick() {
                // The dialog is dismissed before navigating so it does not stay over the next
                // screen.
                verifyEmailDialog?.dismiss()
                navigateTo(R.id.waCreatePasswordFragment)
            }
        }
        // Built in both branches but attached only in the non-social one.
        val signupDialogView = SignupDialogView(activity)
        signupDialogView.setSignupClickListener(signupListener)
        if (isSocial == true) {
            Builder(activity)
                .setCancelable(true)
                .setContent(getString(R.string.wa_message_verify_email))
                .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                .setBtnCancelText(getString(R.string.wa_button_close))
                .onConfirm(confirmListener)
                .show()
        } else {
            verifyEmailDialog = Builder(activity)
                .setCancelable(true)
                .setTitle(getString(R.string.wa_verify_dialog_message_title))
                .setCustomView(signupDialogView)
                .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                .setBtnCancelText(getString(R.string.wa_button_close))
                .onConfirm(confirmListener)
                .show()
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created; the
     * result is only logged.
     */
    private var webResultLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> Logx.xi("RESULT_OK from WebActivity ")
                Activity.RESULT_CANCELED -> Logx.xi("RESULT_CANCELED from WebActivity ")
                else -> Logx.xi("RESULT(" + result.resultCode + ") from WebActivity ")
            }
        }

    private fun updateSocialButtons() {
        // One flag per provider, set when socialAccountList holds an account of that type. For
        // example, a list with only a Google account shows the Google button and the divider row,
        // and hides Apple and Twitter.
        var a = false
        var g = false
        var t = false

        mainViewModel.socialAccountList.forEach {
            when (it) {
                is SocialAccount.AppleAccount -> {
                    a = true
                }
                is SocialAccount.GoogleAccount -> {
                    g = true
                }
                is SocialAccount.TwitterAccount -> {
                    t = true
                }
                else -> {}
            }
        }
        with(binding) {
            appleImageView.visibility = if (a) View.VISIBLE else View.GONE
            googleImageView.visibility = if (g) View.VISIBLE else View.GONE
            twitterImageView.visibility = if (t) View.VISIBLE else View.GONE

            // The "continue with" label and its two lines show if at least one provider is
            // available.
            continueSocialTextView.visibility = if (a || g || t) View.VISIBLE else View.GONE
            continueSocialLeftLine.visibility = if (a || g || t) View.VISIBLE else View.GONE
            continueSocialRightLine.visibility = if (a || g || t) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only an address that passes isEmail reaches the status lookup; the answer comes back later
     * as an event in handleEvent.
     */
    private fun checkEmailAndContinue() {
        if (email.isEmail()) {
            mainViewModel.getUserStatusByEmail(email)
        } else {
            showInvalidEmailError()
        }
    }

    private fun navigateToVerifyEmail() {
        navigateTo(
            WaNavigationMainDirections.actionGlobalVerifyEmailFragment(
                "BACK_TO_LOGIN"
            )
        )
    }

    /**
     * Does nothing when no Apple account is configured; the inner type check gives the smart cast
     * on account.
     */
    private fun requestAppleSignIn() {
        val appleAccount =
            mainViewModel.socialAccountList.firstOrNull { it is SocialAccount.AppleAccount }
        appleAccount?.let { account ->
            if (account is SocialAccount.AppleAccount) {
                showSocialSignInPopup("apple.com") {
                    startAppleSignIn()
                }
            }
        }
    }

    /**
     * Confirm runs onConfirmed before onSocialPopupOk; cancel reports onSocialPopupCancel. When
     * there is no context, neither the popup nor onSocialPopupView happens.
     */
    private fun showSocialSignInPopup(providerName: String, onConfirmed: () -> Unit) {
        val confirmRequest = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                onConfirmed()
                viewModel.onSocialPopupOk()
            }
        }

        val cancelListener = object : SimpleDialog.OnButtonClickListener {
            override fun onClick(dialog: SimpleDialog) {
                viewModel.onSocialPopupCancel()
            }
        }

        context?.let {
            SimpleDialog(
                Builder(it)
                    .setCancelable(true)
                    .setTitle(
                        getString(
                            R.string.wa_home_social_popup_title,
                            AppInfo.appName,
                            providerName
                        )
                    )
                    .setContent(getString(R.string.wa_home_social_popup_description))
                    .setBtnConfirmText(getString(R.string.wa_button_continue_short))
                    .setBtnCancelText(getString(R.string.wa_button_cancel))
                    .onConfirm(confirmRequest)
                    .onCancel(cancelListener)
            ).show()
            // Reported right after show, before the user picks a button.
            viewModel.onSocialPopupView()
        }
    }

    /**
     * Created at construction, like the other launchers, so registration happens before the
     * fragment starts.
     */
    private var appleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleAppleResult(result.resultCode, result.data)
        }

    /**
     * A missing token becomes an empty string, and name may stay null. An OK result with null data
     * does nothing, neither signing in nor clearing data. Any other result code clears user data.
     */
    private fun handleAppleResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let { resultIntent ->
                    val idToken = resultIntent.getStringExtra("idToken") ?: ""
                    val name = resultIntent.getStringExtra("name")
                    viewModel.signInWithSocial(SocialType.APPLE, idToken, name)
                }
            }
            else -> {
                mainViewModel.clearUserData()
            }
        }
    }

    private fun startAppleSignIn() {
        // requireContext throws if the fragment is detached by the time the user confirms the
        // popup.
        launchAppleSignIn(requireContext())
    }


    private fun requestGoogleSignIn() {
        // The context is captured now and used later when the popup is confirmed.
        val context = context ?: return
        val googleAccount =
            mainViewModel.socialAccountList.firstOrNull { it is SocialAccount.GoogleAccount }
        googleAccount?.let { account ->
            if (account is SocialAccount.GoogleAccount && account.serverClientId.isNotBlank()) {
                showSocialSignInPopup("google.com") {
                    confirmGoogleSignIn(context, account)
                }
            }
        }
    }

    private fun confirmGoogleSignIn(context: Context, account: SocialAccount.GoogleAccount) {
        launchGoogleSignIn(context, account)
    }

    private fun requestTwitterSignIn() {
        val twitterAccount =
            mainViewModel.socialAccountList.firstOrNull { it is SocialAccount.TwitterAccount }
        twitterAccount?.let { account ->
            if (account is SocialAccount.TwitterAccount) {
                showSocialSignInPopup("twitter.com") {
                    confirmTwitterSignIn()
                }
            }
        }
    }

    private fun confirmTwitterSignIn() {
        launchTwitterSignIn(requireContext())
    }

    private var googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleGoogleResult(result.resultCode, result.data)
        }

    private fun handleGoogleResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let { resultIntent ->
                    val idToken = resultIntent.getStringExtra("idToken") ?: ""
                    // Unlike the Apple and Twitter handlers, a missing name becomes an empty
                    // string here, not null.
                    val name = resultIntent.getStringExtra("name") ?: ""
                    viewModel.signInWithSocial(SocialType.GOOGLE, idToken, name)
                }
            }
            else -> {
                mainViewModel.clearUserData()
            }
        }
    }

    private fun launchGoogleSignIn(context: Context, account: SocialAccount.GoogleAccount) {
        // The server client id from the configured account is passed to GoogleAccountActivity.
        googleSignInLauncher.launch(GoogleAccountActivity.newInstance(context, account.serverClientId))
    }

    private var twitterSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleTwitterResult(result.resultCode, result.data)
        }

    private fun handleTwitterResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let { resultIntent ->
                    val idToken = resultIntent.getStringExtra("idToken") ?: ""
                    // Name may be null here; a missing token becomes an empty string, as in the
                    // Apple handler.
                    val name = resultIntent.getStringExtra("name")
                    viewModel.signInWithSocial(SocialType.TWITTER, idToken, name)
                }
            }
            else -> {
                mainViewModel.clearUserData()
            }
        }
    }

    private fun launchTwitterSignIn(context: Context) {
        twitterSignInLauncher.launch(TwitterAccountActivity.newInstance(context))
    }

    private fun launchAppleSignIn(context: Context) {
        appleSignInLauncher.launch(AppleAccountActivity.newInstance(context))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so viewModel and its collectors exist before initView wires
        // clicks to it.
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onPause() {
        super.onPause()
        // Detaching the observer stops keyboard callbacks from scrolling the view while the
        // fragment is paused.
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
        hideSoftInput()
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
        // Called on every resume, including a return from a provider or web activity.
        viewModel.onLoginAccountView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The provider is closed here and a new one is built in the next initView.
        keyboardHeightProvider?.close()
        // The field is not cleared, so a later dismiss call may target this same dialog again.
        verifyEmailDialog?.dismiss()
    }

    override fun onKeyboardHeightChanged(isOpen: Boolean, keyboardHeight: Int, orientation: Int) {
        activity?.let { activity ->
            if (keyboardHeight <= Tools.getScreenHeight(activity) / 2 && binding.passwordValidationView.visibility == View.VISIBLE) {
                scrollToSignInButton()
            }
        }
    }
}
