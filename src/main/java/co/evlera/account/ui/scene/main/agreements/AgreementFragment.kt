/*
 * Presents the sign-up agreement list and turns the user's choices into the next sign-up step.
 * AgreementViewModel owns the agreement items and checked states; the fragment collects its flows
 * into the adapter, the "check all" toggle and the Next button, and reacts to its screen events.
 * Sign-up data is read from the shared mainViewModel and submitted when Next is clicked. When
 * identification is needed, a web view is launched through identificationLauncher, and its result
 * either ends sign-in successfully or cancels sign-up. initViewModel must run in onCreate before
 * any view or lifecycle callback touches the lateinit viewModel.
 */
package co.evlera.account.ui.scene.main.agreements

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.AppInfo
import co.evlera.account.R
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.databinding.WaFragmentAgreementBinding
import co.evlera.account.defines.SignUpMode
import co.evlera.account.defines.VerifyEmailNext
import co.evlera.account.dto.AgreementItem
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.openExternalWebPage
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.external.model.IdentificationSessionStatus
import co.evlera.account.repository.entity.response.ConnectableIdentificationSessionResponse
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.webview.WebViewActivity
import co.evlera.account.ui.webview.WebViewResult
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.AdAgreeResultAlertDialog

internal class AgreementFragment :
    BaseMainFragment<WaFragmentAgreementBinding>(WaFragmentAgreementBinding::inflate),
    AgreementItemAdapter.OnItemClickListener {

    /**
     * Assigned in onCreate through initViewModel; onResume and every click handler depend on it
     * already being set.
     */
    private lateinit var viewModel: AgreementViewModel

    /**
     * The adapter forwards row, detail and "more" clicks back to this fragment through its
     * listener.
     */
    private val adapter = AgreementItemAdapter().apply {
        onItemClickListener = this@AgreementFragment
    }

    /**
     * Registered as a property initializer so that registration happens before the fragment is
     * started, which the Activity Result API requires.
     */
    private val identificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                // result code used by the web view for a failed session
                1000 -> {
                    val intent = result.data
                    val error = if (intent != null) {
                        // API 33 added the typed getSerializableExtra overload; older versions use
                        // the untyped call, and the safe cast turns any non-Exception value into
                        // null.
                        if (Build.VERSION.SDK_INT >= 33) {
                            intent.getSerializableExtra("error", Exception::class.java)
                        } else {
                            intent.getSerializableExtra("error") as? Exception
                        }
                    } else {
                        null
                    }
                    // When the web view sent no usable exception, a generic message is still shown
                    // in the error toast.
                    val throwable = error ?: RuntimeException("Fail to create identification session")
                    showToast(
                        throwable.message, AccountToast.Style.ERROR
                    )
                    // Sign-up is cancelled only when no agreements are loaded, so a user who can
                    // still see the list stays on this screen.
                    cancelSignUpIfNoAgreements()
                }

                else -> {
                    // A null intent or a missing extra leaves identificationResult null, and that
                    // case falls to the final else branch.
                    val identificationResult = result.data?.let { intent ->
                        if (Build.VERSION.SDK_INT >= 33) {
                            intent.getParcelableExtra("identificationResult", WebViewResult::class.java)
                        } else {
                            intent.getParcelableExtra<WebViewResult>("identificationResult")
                        }
                    }

                    when (identificationResult) {
                        is WebViewResult.SessionResult -> {
                            // Only a COMPLETED session counts as a successful sign-in; any other
                            // status is treated like a failure.
                            if (identificationResult.identificationSession.status == IdentificationSessionStatus.COMPLETED) {
                                mainViewModel.emitSignInSuccessEvent()
                            } else {
                                cancelSignUpIfNoAgreements()
                            }
                        }

                        is WebViewResult.TokenExpired -> {
                            // An expired token cancels sign-up even when agreements are shown,
                            // unlike the other failure paths.
                            cancelSignUp()
                        }

                        else -> {
                            cancelSignUpIfNoAgreements()
                        }
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so returning from the detail web view also reaches the view
        // model.
        viewModel.onAgreementView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View setup waits until onViewCreated because it needs the binding, while data loading
        // already started in onCreate.
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        // The fetch starts once per fragment creation, using the sign-up mode held in
        // mainViewModel at that moment.
        reloadAgreements()
    }

    override fun onItemClick(item: AgreementItem) {
        viewModel.onClickPolicyAgreementItem(item)
    }

    override fun onDetailClick(item: AgreementItem) {
        // Nothing opens when the fragment has no context or the item has no URL.
        context?.let { context ->
            item.url?.let { url ->
                val title = getString(R.string.wa_updated_terms_detail_btn)
                startActivity(WebViewActivity.newInstance(context, title, true, url))
            }
        }
    }

    override fun onMoreClick(item: AgreementItem) {
        item.url?.let {
            openExternalWebPage(it)
        }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.SignUpWithCredentialSuccess -> navigateToVerifyEmail(VerifyEmailNext.SIGNUP_BY_CREDENTIAL)
            is Event.UserStatusEmailVerifyRequired -> navigateToVerifyEmail(VerifyEmailNext.BACK_TO_LOGIN)
            is Event.SignUpBySocialWithEmailSuccess -> navigateToVerifyEmail(VerifyEmailNext.SOCIAL_CONNECTION_TO_NEW_EMAIL)
            is Event.SignUpBySocialSuccess -> mainViewModel.emitSignInSuccessEvent()
            is Event.ConnectServiceSuccess -> mainViewModel.emitSignInSuccessEvent()
            is Event.TitleBarBackClick -> viewModel.onTitleBarBackClick()
            is Event.TitleBarCloseClick -> viewModel.onTitleBarCloseClick()
            is Event.ShowAdAgreeResultAlert ->
                showAdAgreeResultAlert(
                    event.adTitle,
                    event.adAgreed,
                    event.adAt,
                    event.nightAdTitle,
                    event.nightAdAgreed,
                    event.nightAdAt,
                    event.verifyEmailNext
                )

            else -> {
                super.handleEvent(event)
            }
        }
    }

    /**
     * When there is no context or no dataStore, the factory receives null in place of the local
     * repository.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(
                AgreementViewModel::class.java,
                UserRepositoryImpl(),
                context?.dataStore?.let { LocalRepositoryImpl(it) }
            )
        )[AgreementViewModel::class.java]
        collectViewModelEvent(viewModel)
        viewModel.setAnalytics(mainViewModel.socialType.value)
        repeatOnStarted {
            mainViewModel.signUpMode.collect { signUpMode ->
                mainViewModel.setTitleBarViewState(
                    titleResId = R.string.wa_agreement_screen_name,
                    isBackButtonVisible = true,
                    isCloseButtonVisible = true,
                    backPressMode = when (signUpMode) {
                        // The back-press behaviour follows the sign-up mode: user-info-required
                        // asks for cancel confirmation, a social quick link cancels sign-up, and
                        // every other mode goes back.
                        SignUpMode.USER_INFO_REQUIRED -> TitleBarViewState.BackPressMode.BACK_TO_CANCEL_CONFIRM
                        SignUpMode.SOCIAL_QUICK_LINK -> TitleBarViewState.BackPressMode.BACK_TO_CANCEL_SIGNUP
                        else -> TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS
                    }
                )
            }
        }
        repeatOnStarted {
            viewModel.getAgreements().collect {
                // Any emission, even an empty list, hides the retry layout, so a successful retry
                // clears it.
                binding.retryLayout.isGone = true
                adapter.setItems(it)
            }
        }
        repeatOnStarted {
            viewModel.getAllTermsChecked().collect { allTermsChecked ->
                setCheckAllSelected(allTermsChecked)
            }
        }
        // The Next button stays disabled until every required term is checked; optional terms do
        // not affect it.
        repeatOnStarted {
            viewModel.getRequiredTermsAllChecked().collect { requiredTermsAllChecked ->
                setNextButtonEnabled(requiredTermsAllChecked)
            }
        }
        repeatOnStarted {
            viewModel.getScreenEvent().collect { event ->
                when (event) {
                    is AgreementEvent.IdentificationWebView -> startIdentification(event.response)
                    is AgreementEvent.RetryFetchingAgreement -> showRetryLayout()
                    is AgreementEvent.IdentificationCompleted ->
                        if (event.response.status == IdentificationSessionStatus.COMPLETED) mainViewModel.emitSignInSuccessEvent()
                }
            }
        }
    }

    private fun initView() {
        updateTitle()
        binding.agreementList.adapter = adapter

        // These values are read once, when the view is created, so the Next click submits this
        // snapshot rather than later mainViewModel values.
        val mode = mainViewModel.signUpMode.value
        val userId = mainViewModel.userId.value
        val email = mainViewModel.email.value
        val password = mainViewModel.password.value
        val nickname = mainViewModel.nickname.value
        val socialType = mainViewModel.socialType.value
        val token = mainViewModel.socialIdToken.value
        binding.nextButton.setOnClick {
            viewModel.submitAcceptedAgreements(
                mode,
                userId,
                email,
                password,
                nickname,
                socialType,
                token
            )
            // onNextClick runs right after the submit call is issued, in that fixed order on every
            // click.
            viewModel.onNextClick()
        }
        binding.checkAllTextView.setOnClick {
            // The toggle inverts the current selected state, which the getAllTermsChecked
            // collector keeps in sync with the items.
            viewModel.setAllAgreement(!binding.checkAllTextView.isSelected)
        }
    }

    private fun reloadAgreements() {
        viewModel.fetchAgreements(mainViewModel.signUpMode.value, AppInfo.serviceId)
    }

    private fun navigateToVerifyEmail(next: VerifyEmailNext) {
        // The enum is passed by its name string, so the verify-email screen has to map it back by
        // name.
        navigateTo(WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction = next.name))
    }

    private fun cancelSignUpIfNoAgreements() {
        // The current value of the agreements flow is read synchronously; an empty list means
        // nothing was loaded or kept.
        if (viewModel.getAgreements().value.isEmpty()) {
            cancelSignUp()
        }
    }

    private fun setCheckAllSelected(selected: Boolean) {
        binding.checkAllTextView.isSelected = selected
    }

    private fun setNextButtonEnabled(enable: Boolean) {
        binding.nextButton.isEnabled = enable
    }

    private fun updateTitle() {
        val resId =
            if (AppInfo.isEvlera()) R.string.wa_service_terms_title_evlera else R.string.wa_agreement_title
        binding.titleTextView.text = getString(resId)
        binding.titleTextView.isVisible = true
    }

    private fun showAdAgreeResultAlert(
        adTitle: String,
        adAgreed: Boolean,
        adAt: String,
        nightAdTitle: String,
        nightAdAgreed: Boolean,
        nightAdAt: String,
        verifyEmailNext: VerifyEmailNext?
    ) {
        context?.let {
            // set returns a nullable dialog, so the alert is shown only when set returns one.
            AdAgreeResultAlertDialog(it).set(
                adTitle,
                adAgreed,
                adAt,
                nightAdTitle,
                nightAdAgreed,
                nightAdAt
            ) {
                // After the alert is confirmed, a present verifyEmailNext leads to email
                // verification; when it is null, sign-in completes directly.
                verifyEmailNext?.let {
                    navigateToVerifyEmail(it)
                } ?: run {
                    mainViewModel.emitSignInSuccessEvent()
                }
            }?.show()
        }
    }

    private fun showRetryLayout() {
        binding.retryLayout.isVisible = true
        // The click listener is set again each time the layout is shown, and each click refetches
        // with the current sign-up mode.
        binding.retryButton.setOnClick {
            reloadAgreements()
        }
    }

    private fun startIdentification(response: ConnectableIdentificationSessionResponse) {
        // When the response has no session URL, no web view is launched and the user stays on the
        // list.
        response.sessionUrl?.let {
            openWebView(identificationLauncher, it)
        }
    }
}
