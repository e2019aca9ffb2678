/*
 * Hosts a navigation graph under a title bar and returns a sign-in result to whichever activity
 * started it. A caller builds the launch intent with newInstance, passing an optional
 * SocialAccount list, which onCreate reads back and hands to MainViewModel. The view model drives
 * the screen through three flows collected while the activity is started: title bar state, shared
 * events and a loading flag. Each title bar state sets backPressMode, which decides what both back
 * and close do, from a plain navigate-up to a confirm dialog that resets the flow to the home
 * fragment.
 */
package co.evlera.account.ui.scene.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import co.evlera.account.R
import co.evlera.account.databinding.WaActivityMainBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.globalThrottleFirst
import co.evlera.account.extension.hideProgress
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setStatusBarAndKeyboardPadding
import co.evlera.account.extension.showProgress
import co.evlera.account.extension.showToast
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.external.social.SocialAccount
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseActivity
import co.evlera.account.ui.scene.main.TitleBarViewState.BackPressMode
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.TitleBarView
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import co.evlera.account.util.Logx
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class MainActivity : BaseActivity() {

    companion object {
        private const val PROGRESS_TAG = "EvleraProgressHandler-Progress"

        /**
         * Result extra keys the caller reads from the intent that finishWithResult passes to
         * setResult.
         */
        const val INTENT_EXTRA_AGREEMENT_UPDATE_REQUIRED = "agreementUpdateRequired"
        const val INTENT_EXTRA_EVLERA_TOKEN = "evleraToken"
        const val INTENT_EXTRA_USER_ID = "userId"
        private const val SOCIAL_ACCOUNT_LIST_EXTRA = "socialAccountList"

        /**
         * A null list is allowed; onCreate then reads back null and passes it on to the view model
         * as is.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            socialAccountList: ArrayList<SocialAccount>?
        ): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(SOCIAL_ACCOUNT_LIST_EXTRA, socialAccountList)
            }
        }
    }

    private lateinit var viewBinding: WaActivityMainBinding
    private lateinit var viewModel: MainViewModel

    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * System back presses are pushed here as lambdas so that the one collector started in onCreate
     * can drop those that arrive too close together before running them.
     */
    private val throttleEvents = MutableSharedFlow<() -> Unit>()
    /**
     * Stays BACK_TO_PREVIOUS until the first title bar state arrives, so an early back press just
     * navigates up.
     */
    private var backPressMode: BackPressMode = BackPressMode.BACK_TO_PREVIOUS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = WaActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setStatusBarAndKeyboardPadding(viewBinding.root)
        // From API 33 the typed overload is used; older versions need the untyped call, which is
        // deprecated on newer ones.
        val socialAccountList =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    SOCIAL_ACCOUNT_LIST_EXTRA,
                    SocialAccount::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra(SOCIAL_ACCOUNT_LIST_EXTRA)
            }
        setupTitleBar()
        initViewModel(socialAccountList)
        setupBackPressCallback()
        // An exception thrown by an action is logged by catch, and that also ends this collection.
        throttleEvents
            .globalThrottleFirst(500)
            .onEach { action -> action.invoke() }
            .catch { Logx.e(it) }
            .launchIn(lifecycleScope)
    }

    private fun setupTitleBar() {
        viewBinding.titleBarView.listener = object : TitleBarView.OnTitleBarViewListener {
            // The title bar back button calls handleBackPress directly, without the throttle used
            // for system back, and then reports the click to the view model.
            override fun onBackClick() {
                handleBackPress()
                viewModel.emitTitleBarBackClickEvent()
            }

            override fun onCloseClick() {
                handleCloseClick()
                viewModel.emitTitleBarCloseClickEvent()
            }
        }
    }

    /**
     * ViewModelProvider keeps the same MainViewModel across configuration changes, so on a
     * recreate setSocialAccountList runs again on the existing instance.
     */
    private fun initViewModel(socialAccountList: ArrayList<SocialAccount>?) {
        val userRepository = UserRepositoryImpl()
        val localRepository = LocalRepositoryImpl(dataStore)
        val factory = MainViewModelFactory(userRepository, localRepository)
        viewModel = ViewModelProvider(this, factory)[MainViewModel::class.java]
        viewModel.setSocialAccountList(socialAccountList)

        // Each flow gets its own repeatOnStarted block, so a flow that never completes cannot hold
        // up the other two.
        repeatOnStarted {
            viewModel.titleBarViewState.collect {
                applyTitleBarState(it)
            }
        }

        repeatOnStarted {
            viewModel.sharedEvent.collect {
                handleSharedEvent(it)
            }
        }

        repeatOnStarted {
            viewModel.isLoading.collect {
                showLoading(it)
            }
        }
    }

    private fun handleSharedEvent(event: SharedEvent) {
        when (event) {
            is SharedEvent.SignInSuccess -> {
                val evleraToken = EvleraToken(event.accessToken, event.refreshToken)
                finishWithResult(evleraToken, event.agreementUpdateRequired, event.userId.orEmpty())
            }
            else -> {}
        }
    }

    private fun finishWithResult(
        evleraToken: EvleraToken, agreementUpdateRequired: Boolean, userId: String
    ) {
        // For example, a successful sign-in returns RESULT_OK with an EvleraToken, the agreement
        // flag and the user id, then the activity closes.
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(INTENT_EXTRA_EVLERA_TOKEN, evleraToken)
                .putExtra(INTENT_EXTRA_AGREEMENT_UPDATE_REQUIRED, agreementUpdateRequired)
                .putExtra(INTENT_EXTRA_USER_ID, userId)
        )
        finish()
    }

    /**
     * Show and hide use the same tag, so hide targets the progress that show opened.
     */
    fun showLoading(loading: Boolean) {
        if (loading) {
            showProgress(PROGRESS_TAG)
        } else {
            hideProgress(PROGRESS_TAG)
        }
    }

    private fun applyTitleBarState(state: TitleBarViewState) {
        // Stored before the view is updated. handleBackPress and handleCloseClick read it when a
        // click happens, not when the state arrives.
        this.backPressMode = state.backPressMode
        viewBinding.titleBarView.set(
            state.titleRes,
            showBack = state.showBackButton,
            showClose = state.showCloseButton,
            showLogo = state.showLogo
        )
    }

    private fun setupBackPressCallback() {
        // The callback is enabled from the start, so system back never uses the default behaviour.
        // The current backPressMode always decides what happens.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                throttle { handleBackPress() }
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private fun handleBackPress() {
        // For example, in BACK_TO_CANCEL_CONFIRM a back press only opens the dialog, and
        // cancelSignUp runs only if the user picks Yes.
        when (backPressMode) {
            BackPressMode.BACK_TO_CANCEL_SIGNUP -> cancelSignUp()
            BackPressMode.BACK_TO_CANCEL_CONFIRM -> showCancelSignUpDialog()
            BackPressMode.BACK_TO_CLOSE -> finish()
            BackPressMode.BACK_TO_PREVIOUS ->
                findNavController(R.id.nav_host_fragment).navigateUp()
        }
    }

    private fun handleCloseClick() {
        // Close differs from back only in BACK_TO_CANCEL_CONFIRM. Every other mode, including
        // BACK_TO_PREVIOUS and BACK_TO_CANCEL_SIGNUP, finishes the activity.
        when (backPressMode) {
            BackPressMode.BACK_TO_CANCEL_CONFIRM -> showCancelSignUpDialog()
            else -> finish()
        }
    }

    private fun showCancelSignUpDialog() {
        SimpleDialog(
            Builder(this)
                .setCancelable(true)
                .setBtnConfirmText(getString(R.string.wa_common_yes))
                .onConfirm(object : SimpleDialog.OnButtonClickListener {
                    override fun onClick(dialog: SimpleDialog) {
                        cancelSignUp()
                    }
                })
                .setBtnCancelText(getString(R.string.wa_common_no))
                .setContent(getString(R.string.wa_message_cancel_process))
        ).show()
    }

    /**
     * A non-blank errorMsg is first shown as an error toast. A null or blank one shows nothing,
     * and the reset happens either way.
     */
    fun cancelSignUp(errorMsg: String? = null) {
        if (!errorMsg.isNullOrBlank()) {
            showToast(errorMsg, style = AccountToast.Style.ERROR, view = viewBinding.root)
        }
        viewModel.clearUserData()
        // The stack is popped up to and including waHomeFragment, and it is then opened single-top
        // as the new destination.
        navigate(R.id.waHomeFragment, true, false, true)
    }

    private fun navigate(
        @IdRes id: Int, inclusive: Boolean, saveState: Boolean = false, singleTop: Boolean,
    ) {
        // Any exception from building the options or navigating is logged and swallowed, so the
        // current screen stays as it is.
        try {
            val options = NavOptions.Builder()
                .setPopUpTo(id, inclusive, saveState)
                .setLaunchSingleTop(singleTop)
                .build()
            findNavController(R.id.nav_host_fragment).navigate(id, null, options)
        } catch (ex: Exception) {
            Logx.e(ex)
        }
    }

    /**
     * Throttle the given action, if less than 500 milliseconds between
     * the current and last click event prevent the action from executing.
     */
    private fun throttle(action: () -> Unit) {
        // emit suspends, so it runs in a new coroutine, because handleOnBackPressed is a plain,
        // non-suspending callback.
        lifecycleScope.launch {
            throttleEvents.emit(action)
        }
    }
}
