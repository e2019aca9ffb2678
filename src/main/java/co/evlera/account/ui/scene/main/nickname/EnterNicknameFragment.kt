/*
 * Runs the nickname entry step: it builds its own view model, checks what the user types, and on
 * Next either saves the nickname for sign-up or updates it for an existing user. The choice
 * depends on the shared signUpMode. initViewModel runs in onCreate, before initView in
 * onViewCreated, because initView calls the view model. Validation states from the view model are
 * shown on the input widget. Screen events write the chosen nickname into mainViewModel and then
 * move to the agreement screen or call checkUserInfo.
 */
package co.evlera.account.ui.scene.main.nickname

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentEnterNicknameBinding
import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.SignUpMode
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.hideSoftInput
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.extension.trimSpecial
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.AccountToast
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

internal class EnterNicknameFragment :
    BaseMainFragment<WaFragmentEnterNicknameBinding>(WaFragmentEnterNicknameBinding::inflate) {

    /**
     * Set in onCreate; onViewCreated and onResume rely on it already existing.
     */
    private lateinit var viewModel: EnterNicknameViewModel
    /**
     * Chosen in initView from the sign-up mode; while null, onNextClick still calls
     * viewModel.onNextClick but submits nothing.
     */
    private var nextClickListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEnterNickNameView()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initViewModel() {
        val userRepository = UserRepositoryImpl()
        // Null when the fragment has no context; the factory receives that null as is.
        val localRepository = context?.dataStore?.let {
            LocalRepositoryImpl(it)
        }
        val viewModelFactory =
            BaseViewModelFactory(
                EnterNicknameViewModel::class.java, userRepository, localRepository
            )
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(EnterNicknameViewModel::class.java)
                .apply {
                    collectViewModelEvent(this)
                    setAnalytics(mainViewModel.socialType.value)
                }
        // Both collectors are started once here, in onCreate; repeatOnStarted runs them only while
        // the fragment is started.
        collectNicknameState()
        collectScreenEvent()
    }

    private fun initView() {
        // USER_INFO_REQUIRED makes back ask for cancel confirmation and sends Next to the update
        // path; every other mode goes back to the previous screen and uses the sign-up path.
        when (mainViewModel.signUpMode.value) {
            SignUpMode.USER_INFO_REQUIRED -> {
                mainViewModel.setTitleBarViewState(
                    titleResId = R.string.wa_nickname_screen_name,
                    isBackButtonVisible = true,
                    isCloseButtonVisible = true,
                    backPressMode = TitleBarViewState.BackPressMode.BACK_TO_CANCEL_CONFIRM,
                )
                nextClickListener = ::onClickNextButtonForUpdate
            }

            else -> {
                mainViewModel.setTitleBarViewState(
                    titleResId = R.string.wa_nickname_screen_name,
                    isBackButtonVisible = true,
                    isCloseButtonVisible = true,
                    backPressMode = TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS,
                )
                nextClickListener = ::onClickNextButtonForSignUp
            }
        }

        with(binding.nicknameValidation) {
            // Restores the nickname kept in mainViewModel; if it is blank, the view model is asked
            // for a suggestion, which returns as OnSuggestNickname.
            setText(mainViewModel.nickname.value)
            if (text.isBlank()) {
                viewModel.suggestNickname()
            }

            // Verification runs only after typing pauses for 300 ms, so quickly typing "abc"
            // triggers one check, on "abc"; null text is checked as an empty string, and the flow
            // stops with the view lifecycle.
            textChanges()
                .debounce(300)
                .map {
                    viewModel.verifyOnTextChanged(it?.toString() ?: "")
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            doOnValidate { }

            // The keyboard's done action goes through the same onNextClick path as the Next
            // button.
            doOnImeDone {
                onNextClick()
            }
        }

        binding.nextButton.setOnClick {
            onNextClick()
        }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.ServiceConnectionRequired -> {
                binding.nicknameValidation.hideSoftInput()
                navigateTo(R.id.waAgreementFragment)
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

    private fun collectNicknameState() {
        repeatOnStarted {
            viewModel.nicknameState.collect { state ->
                when (state) {
                    NicknameState.EMPTY -> {
                        // EMPTY and VALID clear the message; any state not listed here leaves the
                        // widget unchanged.
                        showValidation(isValid = false, "")
                    }

                    NicknameState.VALID -> {
                        showValidation(isValid = true, "")
                    }

                    NicknameState.INVALID -> {
                        showValidation(isValid = false, getString(R.string.wa_nickname_enter_valid))
                    }

                    NicknameState.BAD_WORD -> {
                        showValidation(isValid = false, getString(R.string.wa_nickname_bad_word))
                    }

                    else -> {}
                }
            }
        }
    }

    private fun collectScreenEvent() {
        repeatOnStarted {
            viewModel.screenEvent.collect {
                when (it) {
                    is EnterNicknameEvent.SignUpNext -> {
                        // The nickname is stored in mainViewModel before navigating, so returning
                        // to this screen restores it in initView.
                        mainViewModel.setNickname(it.nickname)
                        binding.nicknameValidation.hideSoftInput()
                        navigateTo(R.id.waAgreementFragment)
                    }

                    is EnterNicknameEvent.UpdateNicknameNext -> {
                        mainViewModel.setNickname(it.nickname)
                        binding.nicknameValidation.hideSoftInput()
                        // In update mode, mainViewModel.checkUserInfo decides what happens next
                        // instead of a direct navigation.
                        mainViewModel.checkUserInfo()
                    }

                    is EnterNicknameEvent.OnSuggestNickname -> {
                        mainViewModel.setNickname(it.nickname)
                        binding.nicknameValidation.setText(it.nickname)
                    }
                }
            }
        }
    }

    private fun onNextClick() {
        // Input is passed through trimSpecial first, so text that becomes empty after trimming is
        // treated as missing.
        val inputNickname = binding.nicknameValidation.text.trimSpecial()

        if (inputNickname.isEmpty()) {
            // when clicked the Next Button of keyboard, we should check empty nickname
            // and show invalid nickname
            showValidation(false, "")
            showToast(
                R.string.wa_nickname_enter_valid,
                AccountToast.Style.ERROR
            )
        } else {
            hideSoftInput()
            nextClickListener?.invoke(inputNickname)
        }

        // Called on both branches, including when the nickname is rejected as empty.
        viewModel.onNextClick()
    }

    private fun onClickNextButtonForSignUp(nickname: String) {
        viewModel.saveNicknameAndNext(nickname)
    }

    private fun onClickNextButtonForUpdate(nickname: String) {
        // The update is sent only when a user id is known; with an empty id, Next does nothing on
        // this path.
        mainViewModel.userId.value.takeIf { it.isNotEmpty() }?.let { userId ->
            viewModel.updateNickname(userId, nickname)
        }
    }

    override fun navigateUp() {
        // Clearing the shared nickname means a later visit starts blank and asks for a new
        // suggestion.
        mainViewModel.setNickname("")
        super.navigateUp()
    }

    private fun showValidation(isValid: Boolean, message: String) {
        binding.nicknameValidation.apply {
            setValidText(message)
            setValidation(isValid)
        }
    }
}
