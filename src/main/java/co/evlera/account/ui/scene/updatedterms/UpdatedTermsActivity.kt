/*
 * Hosts the updated-terms flow in an activity whose content is a navigation host, and turns events
 * from UpdatedTermsViewModel into dialogs or into finishing. The view model is built from a remote
 * user repository and a local repository over the app data store. Its screenEvent flow is
 * collected inside repeatOnCreated. Before the activity finishes, the dialog handlers report to
 * the view model through onFinish. They pass true only from the ad-agree result dialog, and only
 * when adAgreed is true. The completion alert hides the navigation host over a transparent window,
 * while confirming the terms update alert shows the host on a wa_wt background.
 */
package co.evlera.account.ui.scene.updatedterms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.databinding.WaActivityUpdatedTermsBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnCreated
import co.evlera.account.extension.setStatusBarAndKeyboardPadding
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.EvleraUser
import androidx.activity.OnBackPressedCallback
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseActivity
import co.evlera.account.ui.widget.AdAgreeResultAlertDialog
import co.evlera.account.ui.widget.TermsRejectionAlertDialog
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import kotlinx.coroutines.flow.collectLatest

class UpdatedTermsActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key under which newInstance stores the user ID.
         */
        const val EXTRA_USER_ID = "userID"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-activity context.
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
         * stacking another.
         */
        fun newInstance(
            context: Context,
            userId: String,
        ): Intent =
            Intent(context, UpdatedTermsActivity::class.java)
                .putExtra(EXTRA_USER_ID, userId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    private lateinit var viewBinding: WaActivityUpdatedTermsBinding
    private lateinit var viewModel: UpdatedTermsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back navigation is disabled on this screen
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // The callback is enabled and does nothing, so the default back handling never
                // runs and the screen closes only through the finish calls below.
                override fun handleOnBackPressed() {
                }
            },
        )

        viewBinding = WaActivityUpdatedTermsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setStatusBarAndKeyboardPadding(viewBinding.root)

        // Must come after setContentView, because the event handlers use viewBinding, which is
        // lateinit and would throw if read before inflation.
        initViewModel()
    }

    private fun initViewModel() {
        val dataStore = this.dataStore
        // ViewModelProvider returns the existing view model after a configuration change, so the
        // factory and the repositories built here are used only when none exists yet.
        viewModel =
            ViewModelProvider(
                this@UpdatedTermsActivity,
                UpdatedTermsViewModelFactory(
                    UserRepositoryImpl(),
                    LocalRepositoryImpl(dataStore),
                ),
            ).get(
                UpdatedTermsViewModel::class.java,
            )

        repeatOnCreated {
            // collectLatest cancels handling of an earlier event if a new one arrives. Each branch
            // only shows a dialog or calls finish, so it returns quickly.
            viewModel.screenEvent.collectLatest {
                when (it) {
                    is UpdatedTermsEvent.ShowTermsUpdateAlert -> {
                        showTermsUpdateAlert()
                    }

                    is UpdatedTermsEvent.ShowAdAgreeResultAlert -> {
                        showAdAgreeResultAlert(
                            it.adTitle,
                            it.adAgreed,
                            it.adAt,
                            it.nightAdTitle,
                            it.nightAdAgreed,
                            it.nightAdAt,
                        )
                    }

                    is UpdatedTermsEvent.ShowTermsRejectionAlert -> {
                        showTermsRejectionAlert()
                    }

                    is UpdatedTermsEvent.ShowTermsAgreementCompletedAlert -> {
                        // Hides the terms content and clears the window background so that only
                        // the completion dialog is visible.
                        viewBinding.navHostFragment.setVisibility(View.GONE)
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                        showTermsAgreementCompletedAlert()
                    }

                    is UpdatedTermsEvent.Finish -> {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so its confirm button is the only way out. Confirming
     * dismisses it and reveals the navigation host on a wa_wt window background.
     */
    private fun showTermsUpdateAlert() {
        SimpleDialog(
            Builder(this)
                .setContent(getString(R.string.wa_updated_terms_popup_check_msg))
                .setBtnConfirmText(getString(R.string.wa_updated_terms_popup_next_btn))
                .setBtnConfirmTextColor(R.color.wa_mt01)
                .onConfirm(
                    object : SimpleDialog.OnButtonClickListener {
                        override fun onClick(dialog: SimpleDialog) {
                            dialog.dismiss()
                            window.setBackgroundDrawableResource(R.color.wa_wt)
                            viewBinding.navHostFragment.setVisibility(View.VISIBLE)
                        }
                    },
                )
                .setCancelable(false),
        ).show()
    }

    /**
     * The dialog's single callback closes with adAgreed as the success flag, and nightAdAgreed
     * does not change it. For example, adAgreed=false with nightAdAgreed=true ends in
     * onFinish(false).
     */
    private fun showAdAgreeResultAlert(
        adTitle: String,
        adAgreed: Boolean,
        adAt: String,
        nightAdTitle: String,
        nightAdAgreed: Boolean,
        nightAdAt: String,
    ) {
        AdAgreeResultAlertDialog(this@UpdatedTermsActivity).set(
            adTitle = adTitle,
            adAgreed = adAgreed,
            adAt = adAt,
            nightAdTitle = nightAdTitle,
            nightAdAgreed = nightAdAgreed,
            nightAdAt = nightAdAt,
            { closeAndFinish(adAgreed) },
        ).show()
    }

    /**
     * The first callback opens the profile page. The second runs onRejectionCancelled, whose body
     * is empty, so the activity stays as it is.
     */
    private fun showTermsRejectionAlert() {
        TermsRejectionAlertDialog(this@UpdatedTermsActivity).set(
            { openProfilePage() },
            { onRejectionCancelled() },
        ).show()
    }

    /**
     * Cannot be cancelled. Confirming reports onFinish(false) and then finishes, so this path
     * never passes true.
     */
    private fun showTermsAgreementCompletedAlert() {
        SimpleDialog(
            Builder(this)
                .setContent(getString(R.string.wa_updated_terms_popup_completed_msg))
                .setBtnConfirmText(getString(R.string.wa_updated_terms_popup_confirm_btn))
                .setBtnConfirmTextColor(R.color.text_primary)
                .onConfirm(
                    object : SimpleDialog.OnButtonClickListener {
                        override fun onClick(dialog: SimpleDialog) {
                            dialog.dismiss()
                            viewModel.onFinish(false)
                            finish()
                        }
                    },
                )
                .setCancelable(false),
        ).show()
    }

    /**
     * This screen stays open underneath the profile page. When the page finishes with a null user,
     * the flow reports onFinish(false) and closes. A non-null user leaves this screen in place.
     */
    private fun openProfilePage() =
        EvleraAccountClient.showProfilePage(
            this@UpdatedTermsActivity,
            null,
            object : EvleraAccountListener.ShowProfilePageListener {
                override fun onProfilePageFinished(user: EvleraUser?) {
                    user ?: run {
                        viewModel.onFinish(false)
                        finish()
                    }
                }

                // The empty body means an error from the profile page changes nothing here.
                override fun onError(e: Exception) {}
            },
        )

    private fun onRejectionCancelled() {
    }

    /**
     * Calls onFinish before finish() so that the view model receives the result while the activity
     * still exists.
     */
    private fun closeAndFinish(success: Boolean) {
        viewModel.onFinish(success)
        finish()
    }
}
