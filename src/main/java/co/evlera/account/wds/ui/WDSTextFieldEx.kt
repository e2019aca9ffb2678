/*
 * Adds three text field variants on WDSTextField, each built on TextFieldWithDecoration: a
 * clearable field with an optional verified check, a password field that wraps the clearable one,
 * and a field with a trailing outlined button. The clearable and button variants map their inputs
 * the same way: an empty title becomes null, and any error message goes ahead of the helper texts.
 * The password variant keeps its own visibility flag and feeds it down as both a visual
 * transformation and a trailing toggle icon. VerifiedIcon and HiddenButton are the icons drawn in
 * these trailing slots.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import co.evlera.account.ui.component.textfield.WAClearButton
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes

/**
 * Builds the trailing area from up to three pieces in a fixed order: the verified check, then the
 * clear button, then the caller's trailing content. For example, errorMessage "Invalid" with
 * helperTexts ["8+ chars"] gives supporting texts ["Invalid", "8+ chars"], while a null error
 * leaves only ["8+ chars"].
 */
@Composable
fun WDSTextField.ClearableVerifiedTextField(
    modifier: Modifier,
    value: TextFieldValue = TextFieldValue(),
    state: WDSTextFieldState = WDSTextFieldState.NORMAL,
    title: String = "",
    guide: String = "",
    errorMessage: String? = null,
    helperTexts: List<String> = emptyList(),
    enabled: Boolean = false,
    readOnly: Boolean = false,
    verified: Boolean = false,
    maxLength: Int? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (TextFieldValue) -> Unit = {},
    leading: (@Composable RowScope.(Boolean) -> Unit)? = null,
    trailing: (@Composable RowScope.(Boolean) -> Unit)? = null,
    onClear: () -> Unit = {},
) {
    // Named, so each value lands on its parameter of TextFieldWithDecoration: the guide is the
    // placeholder, the error message leads the supporting texts.
    TextFieldWithDecoration(
        modifier = modifier,
        value = value,
        state = state,
        placeholder = guide,
        title = title.ifEmpty { null },
        supportingTexts = listOfNotNull(errorMessage) + helperTexts,
        maxLength = maxLength,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        onValueChange = onValueChange,
        leadingContent = leading,
    ) {
        // The trailing lambda gets a Boolean flag from TextFieldWithDecoration, named it here,
        // which decides the clear button and is also passed on to the caller's trailing content.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The verified check does not depend on that flag or on the text, so it stays visible
            // whenever verified is true.
            if (verified) {
                Spacer(Modifier.width(WDS.size.paddingBox100))
                VerifiedIcon()
            }
            // The clear button only shows while the field is focused and has text
            if (it && value.text.isNotEmpty()) {
                Spacer(Modifier.width(WDS.size.paddingBox100))
                WAClearButton(
                    modifier = Modifier,
                    onClick = onClear,
                )
            }
            // The caller's trailing content runs inside this Row, so it lines up after the check
            // and clear button, and it gets the same flag that gates the clear button.
            trailing?.invoke(this, it)
        }
    }
}

/**
 * Wraps ClearableVerifiedTextField and keeps password visibility inside this composable, so the
 * caller only hears about changes through onVisibilityChange.
 */
@Composable
fun WDSTextField.PasswordTextField(
    modifier: Modifier,
    value: TextFieldValue = TextFieldValue(),
    state: WDSTextFieldState = WDSTextFieldState.NORMAL,
    title: String = "",
    guide: String = "",
    errorMessage: String? = null,
    helperTexts: List<String> = emptyList(),
    enabled: Boolean = false,
    readOnly: Boolean = false,
    verified: Boolean = false,
    maxLength: Int? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (TextFieldValue) -> Unit = {},
    leading: (@Composable RowScope.(Boolean) -> Unit)? = null,
    onClear: () -> Unit = {},
    onVisibilityChange: (Boolean) -> Unit = {},
) {
    // The field starts hidden. Because this uses remember rather than saved state, the flag resets
    // to hidden whenever the composable leaves composition.
    val passwordVisible = remember { mutableStateOf(false) }
    // The keyboard options are copied with autocorrect off and a password keyboard type, so these
    // two settings always override the caller's values. When the field is hidden,
    // PasswordVisualTransformation replaces the caller's visualTransformation. The caller's
    // transformation only applies once the field is shown.
    this.ClearableVerifiedTextField(
        modifier = modifier,
        value = value,
        state = state,
        title = title,
        guide = guide,
        errorMessage = errorMessage,
        helperTexts = helperTexts,
        enabled = enabled,
        readOnly = readOnly,
        verified = verified,
        maxLength = maxLength,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions.copy(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password,
        ),
        keyboardActions = keyboardActions,
        visualTransformation = if (passwordVisible.value) visualTransformation else PasswordVisualTransformation(),
        onValueChange = onValueChange,
        leading = leading,
        trailing = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(WDS.size.paddingBox100))
                // The flag flips before onVisibilityChange runs, so the callback receives the new
                // state. For example, pressing while hidden makes the field visible and then calls
                // onVisibilityChange(true).
                HiddenButton(
                    visible = passwordVisible.value,
                    onClick = {
                        passwordVisible.value = !passwordVisible.value
                        onVisibilityChange(passwordVisible.value)
                    },
                )
            }
        },
        onClear = onClear,
    )
}

/**
 * Uses the same title and supporting-text mapping as ClearableVerifiedTextField, but its trailing
 * slot holds a button instead of the clear and verified icons.
 */
@Composable
fun WDSTextField.TextFieldWithButton(
    modifier: Modifier = Modifier,
    value: TextFieldValue = TextFieldValue(),
    state: WDSTextFieldState = WDSTextFieldState.NORMAL,
    title: String = "",
    guide: String = "",
    errorMessage: String? = null,
    helperTexts: List<String> = emptyList(),
    enabled: Boolean = false,
    maxLength: Int? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    buttonText: String,
    buttonEnabled: Boolean,
    onValueChange: (TextFieldValue) -> Unit = {},
    onResend: () -> Unit,
) {
    // The trailing lambda ignores its Boolean flag, so the button shows whether or not that flag
    // is set. Whether it can be pressed depends only on buttonEnabled.
    TextFieldWithDecoration(
        modifier = modifier,
        value = value,
        state = state,
        placeholder = guide,
        title = title.ifEmpty { null },
        supportingTexts = listOfNotNull(errorMessage) + helperTexts,
        maxLength = maxLength,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        onValueChange = onValueChange,
    ) { _ ->
        Spacer(Modifier.width(WDS.size.paddingBox100))
        // wrapContent keeps the button sized to its text, so the text field takes the rest of the
        // row.
        WDSButton.StrokeButton(
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = buttonText,
            wrapContent = true,
            enabled = buttonEnabled,
            onClick = onResend,
        )
    }
}

@Composable
fun VerifiedIcon(
    modifier: Modifier = Modifier,
) {
    // The 1dp padding is applied before the 24dp size, so the box takes up 26dp in total while
    // keeping a 24dp content area.
    Box(
        modifier = modifier
            .padding(1.dp)
            .size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The check icon is tinted with iconPrimary, so its color comes from the WDS theme rather
        // than from the drawable.
        Image(
            painter = painterResource(WDSDrawableRes.icCheckMedium),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp),
            colorFilter = ColorFilter.tint(
                color = WDS.color.iconPrimary,
            ),
        )
    }
}

/**
 * Draws the eye icon for the password toggle and leaves the visibility state to its caller.
 */
@Composable
fun HiddenButton(visible: Boolean = false, onClick: () -> Unit) {
    // Shows the "show" icon while visible is true and the "hidden" icon otherwise, so the icon
    // always reflects the current state and not the action a press would take.
    Image(
        painter = painterResource(
            if (visible) WDSDrawableRes.icShowFillMedium else WDSDrawableRes.icHiddenFillMedium
        ),
        contentDescription = null,
        modifier = Modifier.wClickable(onClick = onClick),
        colorFilter = ColorFilter.tint(
            color = WDS.color.iconGray300,
        ),
    )
}
