/*
 * Shows the sign-up-by-email guide screen and passes the user's choices on to view models.
 * onCreate builds NewEmailGuideViewModel and subscribes to its events. It also starts the email
 * sign-up on the shared mainViewModel and copies that model's email flow into emailTextView.
 * onViewCreated then sets the title bar and the button handlers, and handleEvent sends title bar
 * close clicks to this screen's view model.
 */
package co.evlera.account.ui.scene.main.guide

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentNewEmailGuideBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState

/**
 * The New Email Guide screen where user clicks the Sign up button
 * starting the sign up by email flow.
 */
internal class NewEmailGuideFragment : BaseMainFragment<WaFragmentNewEmailGuideBinding>(WaFragmentNewEmailGuideBinding::inflate) {

    /**
     * Assigned in onCreate, so it is ready before the click handlers, onResume and handleEvent use
     * it; reading it earlier throws.
     */
    lateinit var viewModel: NewEmailGuideViewModel

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            R.string.wa_sign_up_screen_name,
            true,
            true,
            TitleBarViewState.BackPressMode.BACK_TO_CANCEL_SIGNUP
        )

        // Navigates to the password screen first, then reports the click to the view model.
        binding.signUpButton.setOnClick {
            navigateTo(R.id.waCreatePasswordFragment)
            viewModel.onSignUpClick()
        }

        // Ends the sign-up through the base fragment, then reports the cancel to the view model.
        binding.cancelTextView.setOnClick {
            cancelSignUp()
            viewModel.onCancelClick()
        }
    }

    private fun initViewModel() {
        val repository = UserRepositoryImpl()
        // Null when the fragment has no context or the context gives no data store; the factory
        // then receives null.
        val localRepository = context?.dataStore?.let { LocalRepositoryImpl(it) }
        viewModel = ViewModelProvider(
            this,
            BaseViewModelFactory(NewEmailGuideViewModel::class.java, repository, localRepository)
        )[NewEmailGuideViewModel::class.java]
        collectViewModelEvent(viewModel)

        // LifecycleOwner, whose Lifecycle block is executed when the Lifecycle is in the STARTED state
        mainViewModel.startSignUpByEmail()
        // setEmail writes to binding; collection starts only once the fragment is STARTED, which
        // comes after onViewCreated, so the view exists by then.
        this.repeatOnStarted {
            mainViewModel.email.collect { setEmail(it) }
        }
    }

    private fun setEmail(email: String) {
        binding.emailTextView.text = email
    }

    /**
     * Only TitleBarCloseClick is handled here; all other events go to the base fragment.
     */
    override fun handleEvent(event: Event) {
        if (event is Event.TitleBarCloseClick) {
            viewModel.onTitleBarCloseClick()
        } else {
            super.handleEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view is reported again each time the user returns to this
        // screen.
        viewModel.onNewEmailGuideView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
