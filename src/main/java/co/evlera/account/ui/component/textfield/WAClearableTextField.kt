package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.wds.ui.ClearableVerifiedTextField
import co.evlera.account.wds.ui.WDSTextField
import co.evlera.account.wds.ui.WDSTextFieldState

/**
 * 입력창
 *
 *
 * @param text 입력창에 나타나는 text
 * @param label 라벨 텍스트
 * @param maxLength 최대 길이
 * @param showError error message를 보여줄지 여부.
 * @param verified 인증 성공 여부.
 * @param errorMessage 에러 메시지
 * @param messageType 메시지 타입. ERROR이면 에러 상태로 표시
 * @param onFocusChange focus가 변경 될 때
 * @param onValueChange 입력창 값이 변경 될 때
 * @param onClearClick x 버튼 눌렀을 때
 */
@Composable
fun WAClearableTextField(
    modifier: Modifier = Modifier,
    text: String = "",
    enabled: Boolean = false,
    value: TextFieldValue = TextFieldValue(),
    label: String = "",
    maxLength: Int? = null,
    showError: Boolean = true,
    verified: Boolean = false,
    errorMessage: String? = null,
    messageType: WAMessageType? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onFocusChange: (FocusState) -> Unit = { },
    onValueChange: (TextFieldValue) -> Unit = { },
    onClearClick: () -> Unit = { },
) {
    // onFocusChange is chained after the caller's modifier so focus changes reach it without
    // replacing the caller's modifiers. enabled defaults to false, so callers must pass true for
    // an editable field.
    WDSTextField.ClearableVerifiedTextField(
        modifier = modifier.onFocusChanged(onFocusChange),
        value = value,
        title = label,
        guide = text,
        maxLength = maxLength,
        enabled = enabled,
        state = when {
            // Error state needs both showError and an ERROR messageType. Any other non-null
            // messageType with a non-empty errorMessage still shows that message below the field,
            // but in the normal state.
            showError && messageType == WAMessageType.ERROR -> {
                WDSTextFieldState.ERROR
            }
            else -> {
                // Verification is passed separately through isVerified, so a verified field still
                // uses NORMAL here.
                WDSTextFieldState.NORMAL
            }
        },
        helperTexts = when {
            // showError = false 이거나 메시지 또는 메시지 타입이 없으면 에러 메시지 보여주지 않음
            showError == false || errorMessage == null || messageType == null || errorMessage == "" -> listOf()
            else -> listOf(errorMessage)
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        verified = verified,
        onValueChange = onValueChange,
        onClear = onClearClick,
    )
}
