/*
 * Base for fragments hosted by the main activity that turns view-model events into toasts,
 * dialogs, navigation and sign-up cancellation. In onCreate it starts collecting events from a
 * view model shared across the host activity. Subclasses build their own view model with
 * createViewModel, then pass it to collectViewModelEvent. That view model's loading flag then
 * drives the activity's loading indicator, and its events go through the same handleEvent
 * dispatch. Subclasses that override handleEvent must call super.
 */
package co.evlera.account.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import co.evlera.account.R
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.MainActivity
import co.evlera.account.ui.scene.main.MainViewModel
import co.evlera.account.ui.webview.WebViewActivity
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder

internal abstract class BaseMainFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : BaseFragment<VB>(inflate) {

    /**
     * The first lookup's result is cached for the fragment's lifetime. It is null when the host is
     * not a MainActivity, and then cancelSignUp and loading updates do nothing.
     */
    private val mainActivityLazy: Lazy<MainActivity?> = lazy { findMainActivity(this) }
    private val mainActivity: MainActivity? get() = mainActivityLazy.value

    /**
     * Main activity scoped view model
     */
    protected val mainViewModelLazy: Lazy<MainViewModel> = activityViewModels()
    /**
     * activityViewModels returns the same instance to every fragment of the same host activity, so
     * state and events are shared between them.
     */
    protected val mainViewModel: MainViewModel get() = mainViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up in onCreate, so the subscription is registered once per fragment instance rather
        // than once per view.
        repeatOnStarted { mainViewModel.event.collect { handleEvent(it) } }
    }

    /**
     * A new remote repository is built on each call. The local repository is null when the
     * fragment has no context. ViewModelProvider keys the instance by class on this fragment, so a
     * later call with the same class returns the stored view model and ignores the new factory.
     */
    protected fun <VM : BaseViewModel> createViewModel(vmClass: Class<VM>): VM {
        val remoteRepo = UserRepositoryImpl()
        val localRepo = context?.dataStore?.let { LocalRepositoryImpl(it) }
        return ViewModelProvider(this, BaseViewModelFactory(vmClass, remoteRepo, localRepo))[vmClass]
    }

    @CallSuper
    protected open fun handleEvent(event: Event) {
        // Both CancelSignUp and InvalidSocialIdToken cancel sign-up with the event text. Error
        // shows the exception message, which may be null. Event types not listed fall through to
        // else and are ignored.
        when (event) {
            is Event.CancelSignUp -> cancelSignUp(event.text)
            is Event.InvalidSocialIdToken -> cancelSignUp(event.text)
            is Event.ShowNetworkError -> showToast(
                R.string.wa_message_network_retry,
                AccountToast.Style.ERROR
            )
            is Event.ExceedSocialConnection -> navigateTo(R.id.waExceedSocialConnectionFragment)
            is Event.UserStatusRetire -> showToast(
                R.string.wa_message_your_account_is_retired,
                AccountToast.Style.ERROR
            )
            is Event.ShowErrorPage -> showErrorPage(event.text)
            is Event.ShowNoKidsPage -> showNoKidsPage()
            is Event.ShowKidsSnsErrorPage -> showKidsSnsErrorPage()
            is Event.ShowDialog -> showAlert(
                title = event.title,
                content = event.text,
            )
            is Event.ShowToast -> showToast(
                content = event.text,
                res = event.stringRes,
                style = AccountToast.Style.ERROR,
            )
            is Event.Error -> showToast(
                message = event.exception.message,
                style = AccountToast.Style.ERROR,
            )
            is Event.UserStatusEmailVerifyRequiredForKids -> showEmailVerifyDialog(
                email = event.email,
                content = event.message,
            )
            else -> Unit
        }
    }

    protected fun cancelSignUpWithRes(@StringRes res: Int) {
        cancelSignUp(getString(res))
    }

    protected fun cancelSignUp(message: String? = null) {
        mainActivity?.cancelSignUp(message)
    }

    protected fun showErrorPage(code: String?) {
        // getString substitutes code into the connection-error description before it is passed to
        // the error page.
        val text = String.format(getString(R.string.wa_account_connection_error_description, code))

        navigateTo(WaNavigationMainDirections.actionGlobalErrorPageFragment(text))
    }

    protected fun showKidsSnsErrorPage() {
        navigateTo(WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment())
    }

    protected fun showNoKidsPage() {
        navigateTo(WaNavigationMainDirections.actionGlobalErrorNoKidsFragment())
    }

    protected fun showEmailVerifyDialog(email: String, content: String?) {
        // Falls back to the default verification message when content is null. The dialog is shown
        // only while a context is available. Confirming asks the shared view model to resend
        // verification to the given email.
        val text = content ?: getString(R.string.wa_message_verify_email)
        context?.let { ctx ->
            SimpleDialog(
                Builder(ctx)
                    .setCancelable(true)
                    .setContent(text)
                    .setBtnConfirmText(getString(R.string.wa_message_request_verification))
                    .setBtnCancelText(getString(R.string.wa_button_close))
                    .onConfirm { mainViewModel.resendVerifyEmail(email) }
            ).show()
        }
    }

    /**
     * Each subscription is started separately, so loading updates and events are collected
     * independently.
     */
    protected fun collectViewModelEvent(viewModel: BaseViewModel) {
        repeatOnStarted {
            viewModel.isLoading.collect { mainActivity?.showLoading(it) }
        }

        repeatOnStarted {
            viewModel.event.collect { handleEvent(it) }
        }
    }

    protected fun openWebView(
        launch: ActivityResultLauncher<Intent>?,
        url: String,
    ) {
        // Returns without launching when the fragment is detached; a null launcher also skips the
        // launch.
        val activity = activity ?: return

        launch?.launch(WebViewActivity.newInstance(activity, url = url))
    }

    private companion object {
        private fun findMainActivity(fragment: Fragment): MainActivity? = fragment.activity as? MainActivity
    }
}
