/*
 * Collects a new password and its confirmation for sign-up, holding both texts and the strength
 * check result in state flows. Two combined flows derive the confirmation status and a submit flag
 * from them. Collectors started in onViewCreated push the status to the confirm view and copy the
 * flag into canSubmit. The next button and IME done on the confirm field read that copy before
 * asking mainViewModel to create the password, and the CreatePasswordDone event moves on to the
 * nickname screen.
 */
package co.evlera.account.ui.scene.main.password

import android.os.Bundle
import android.view.View
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentCreatePasswordBinding
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.Event.CreatePasswordDone
import co.evlera.account.ui.scene.main.TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS
import co.evlera.account.ui.widget.PasswordConfirmView.PasswordConfirmStatus
import co.evlera.account.ui.widget.PasswordConfirmView.PasswordConfirmStatus.EMPTY
import co.evlera.account.ui.widget.PasswordConfirmView.PasswordConfirmStatus.INVALID
import co.evlera.account.ui.widget.PasswordConfirmView.PasswordConfirmStatus.VALID
import co.evlera.account.ui.widget.PasswordValidationView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class CreatePasswordFragment : BaseMainFragment<WaFragmentCreatePasswordBinding>(WaFragmentCreatePasswordBinding::inflate) {

    private val passwordFlow = MutableStateFlow("")
    private val confirmPasswordFlow = MutableStateFlow("")
    private val passwordValidateFlow = MutableStateFlow(false)
    private val confirmStateFlow: Flow<PasswordConfirmStatus>

    private val canSubmitFlow: Flow<Boolean>
    /**
     * Cached copy of canSubmitFlow, read synchronously on click; it stays false until the
     * collector has received a value, so an early tap only shows the toast.
     */
    private var canSubmit = false

    init {
        // The blank check runs first, so an empty or whitespace-only confirmation is EMPTY even
        // when it equals the password. Example: password "abc1" with confirm "" gives EMPTY, "abc"
        // gives INVALID and "abc1" gives VALID.
        confirmStateFlow = combine(passwordFlow, confirmPasswordFlow) { input, confirmInput ->
            when {
                confirmInput.isBlank() -> EMPTY
                input != confirmInput -> INVALID
                else -> VALID
            }
        }

        // Both conditions must hold: a matching confirmation still gives false while the
        // validation view reports the password invalid.
        canSubmitFlow = combine(passwordValidateFlow, confirmStateFlow) { isValidate, status ->
            isValidate && status == VALID
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun createPasswordForNewWever() {
        singleClick {
            if (canSubmit) {
                // Sends the last emitted password text; the confirmation is not sent, since
                // canSubmit already required it to match.
                mainViewModel.createPasswordForNewWever(passwordFlow.value)
            } else {
                showToast(R.string.wa_message_enter_valid_password)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initInputValidatorFlow()
    }

    override fun handleEvent(event: Event) {
        when (event) {
            // Any other event is passed to the base fragment's handling.
            CreatePasswordDone -> navigateTo(R.id.waEnterNicknameFragment)
            else -> super.handleEvent(event)
        }
    }

    private fun initInputValidatorFlow() {
        // Each collector is tied to the view's started state through repeatOnStarted, so the
        // status and the flag update only while the screen is started.
        repeatOnStarted {
            confirmStateFlow.collect {
                viewBinding.passwordConfirmView.setPasswordConfirmStatus(it)
            }
        }

        repeatOnStarted {
            canSubmitFlow.collect {
                canSubmit = it
            }
        }
    }

    private fun initView() {
        mainViewModel.setTitleBarViewState(
            title = R.string.wa_sign_up_screen_name,
            backIcon = true,
            isLogoImageMode = true,
            backPressMode = BACK_TO_PREVIOUS
        )

        with(viewBinding) {
            passwordValidationView.run {
                val passwordValidationViewListener = object : PasswordValidationView.OnPasswordValidationViewListener {
                    override fun onInputError() {
                        showToast(getString(R.string.wa_message_cannot_enter_this_character))
                    }
                }

                // Pressing done on the first field moves focus to the confirm field rather than
                // submitting.
                doOnImeDone {
                    passwordConfirmView.requestPasswordFocus()
                }
                setCheckConditionEnabled(true)
                // Each text change replaces the flow value, which re-runs both combined flows.
                doAfterPasswordChanged {
                    passwordFlow.value = it.toString()
                }

                doOnValidate {
                    passwordValidateFlow.value = it
                }

                setListener(passwordValidationViewListener)
            }

            passwordConfirmView.run {
                // Done on the confirm field takes the same submit path as the next button.
                doOnImeDone {
                    createPasswordForNewWever()
                }
                doAfterPasswordChanged {
                    confirmPasswordFlow.value = it.toString()
                }
            }

            nextButton.setOnClickListener {
                createPasswordForNewWever()
            }
        }
    }

    private fun initViewModel() {}
}
