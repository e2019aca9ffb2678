/*
 * Runs the create-password step of sign-up. Text from the two password widgets goes into state
 * flows, and combined flows from these set the confirmation status and whether submitting is
 * allowed. A submit sends the password to the shared main view model. While the view is started,
 * confirmStatusFlow drives the confirm widget and canSubmitFlow is copied into isPasswordValid.
 * The view model is built in onCreate, before onViewCreated wires the listeners, because the next
 * button uses it. Once Event.CreatePasswordDone reaches handleEvent, the fragment navigates to
 * nickname entry.
 */
package co.evlera.account.ui.scene.main.password.createpassword

import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.lifecycle.ViewModelProvider

import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentCreatePasswordBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseMainFragment
import co.evlera.account.ui.base.BaseViewModelFactory
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.scene.main.TitleBarViewState
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.PasswordConfirmView
import co.evlera.account.ui.widget.PasswordValidationView

internal class CreatePasswordFragment :
  BaseMainFragment<WaFragmentCreatePasswordBinding>(WaFragmentCreatePasswordBinding::inflate) {
  private val password: MutableStateFlow<String> = MutableStateFlow("")
  private val confirmPassword: MutableStateFlow<String> = MutableStateFlow("")
  /**
   * Holds the validation widget's latest verdict. It starts false, so nothing can be submitted
   * before the widget reports.
   */
  private val passwordValid: MutableStateFlow<Boolean> = MutableStateFlow(false)

  // A blank confirmation is EMPTY; otherwise it must equal the password.
  private val confirmStatusFlow: Flow<PasswordConfirmView.PasswordConfirmStatus> =
    combine(password, confirmPassword) { pw, cpw ->
      if (cpw.isBlank()) {
        PasswordConfirmView.PasswordConfirmStatus.EMPTY
      } else if (pw == cpw) {
        PasswordConfirmView.PasswordConfirmStatus.VALID
      } else {
        PasswordConfirmView.PasswordConfirmStatus.INVALID
      }
    }

  /**
   * True only when passwordValid is true and the confirmation matches. For example, password
   * "abc12" with confirmation "abc1" gives INVALID, so the result is false.
   */
  private val canSubmitFlow: Flow<Boolean> =
    combine(passwordValid, confirmStatusFlow) { valid, conf ->
      valid && conf == PasswordConfirmView.PasswordConfirmStatus.VALID
    }

  /**
   * Holds the latest value collected from canSubmitFlow, so submitPassword can read it without
   * suspending. It stays false until the first emission.
   */
  private var isPasswordValid: Boolean = false

  private lateinit var viewModel: CreatePasswordViewModel

  private fun initView() {
    mainViewModel.setTitleBarViewState(
      R.string.wa_sign_up_screen_name,
      isBackButtonVisible = true,
      isCloseButtonVisible = true,
      backPressMode = TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS,
    )

    binding.passwordValidationView.apply {
      // Pressing done on the first field moves focus to the confirmation field instead of
      // submitting.
      doOnImeDone {
        focusConfirmPassword()
      }
      checkConditionEnabled = true
      doAfterPasswordChanged {
        updatePassword(it)
      }
      doOnValidate {
        updatePasswordValid(it)
      }
      listener = object : PasswordValidationView.OnPasswordValidationViewListener {
        override fun onInputError() {
          showToast(R.string.wa_message_cannot_enter_this_character, AccountToast.Style.ERROR)
        }
      }
    }

    binding.passwordConfirmView.apply {
      doOnImeDone {
        onConfirmImeDone()
      }
      doAfterPasswordChanged {
        updateConfirmPassword(it)
      }
    }

    binding.nextButton.setOnClick {
      submitPassword()
      viewModel.onNextClick()
    }
  }

  private fun focusConfirmPassword() {
    binding.passwordConfirmView.requestPasswordFocus()
  }

  private fun updatePassword(password: Editable?) {
    this.password.value = password.toString()
  }

  private fun updatePasswordValid(isValid: Boolean) {
    this.passwordValid.value = isValid
  }

  private fun onConfirmImeDone() {
    submitPassword()
  }

  private fun updateConfirmPassword(password: Editable?) {
    this.confirmPassword.value = password.toString()
  }

  private fun initViewModel() {
    val userRepository = UserRepositoryImpl()
    val context = context
    // With no context, or a null dataStore, localRepository is null and the factory receives null.
    val localRepository = context?.dataStore?.let { LocalRepositoryImpl(it) }
    viewModel = ViewModelProvider(
      this,
      BaseViewModelFactory(CreatePasswordViewModel::class.java, userRepository, localRepository)
    )[CreatePasswordViewModel::class.java]
    collectViewModelEvent(viewModel)
  }

  override fun handleEvent(event: Event) {
    when (event) {
      Event.CreatePasswordDone -> {
        navigateTo(R.id.waEnterNicknameFragment)
      }

      Event.TitleBarBackClick -> {
        viewModel.onTitleBarBackClick()
      }

      Event.TitleBarCloseClick -> {
        viewModel.onTitleBarCloseClick()
      }

      else -> {
        super.handleEvent(event)
      }
    }
  }

  private fun submitPassword() {
    // Uses the combined check, so a valid password with a blank or mismatched confirmation shows
    // the error toast instead of submitting.
    if (isPasswordValid) {
      mainViewModel.createPasswordForNewWever(password.value)
    } else {
      showToast(R.string.wa_message_enter_valid_password, AccountToast.Style.ERROR)
    }
  }

  private fun observeInputValidation() {
    // Each flow gets its own block because collecting a combination of state flows never finishes.
    // A second collect placed after the first would never run.
    repeatOnStarted {
      confirmStatusFlow.collect {
        binding.passwordConfirmView.setPasswordConfirmStatus(it)
      }
    }
    repeatOnStarted {
      canSubmitFlow.collect {
        isPasswordValid = it
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initViewModel()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    observeInputValidation()
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onResume() {
    super.onResume()
    viewModel.onLoginPasswordSetupView()
  }
}
