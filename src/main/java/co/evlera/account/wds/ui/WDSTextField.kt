/*
 * Builds the design system's text inputs on top of Compose's foundation BasicTextField. Data flows
 * from TextFieldWithDecoration, which stacks an optional title and counter row, the bordered
 * TextField and any supporting texts, into TextField, which picks border and background from the
 * state and focus. TextField then passes the value into BasicTextField, which draws a placeholder
 * behind the editable text. Edits come back up through onValueChange, cut by limitLength first
 * when a maxLength is given. One MutableInteractionSource made in TextField is shared with the
 * inner field, so TextField can read focus for styling and for the leading and trailing slots.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.BasicTextField as FoundationBasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

/**
 * Groups the text field composables; only limitLength is private, and the others are internal to
 * this module.
 */
object WDSTextField {
    /**
     * Thin wrapper over the foundation field that adds a placeholder. The placeholder is drawn in
     * textColor, while typed text takes its color from textStyle, so callers set the two colors
     * separately.
     */
    @Composable
    internal fun BasicTextField(
        modifier: Modifier = Modifier,
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        placeholder: String = "",
        textColor: Color = WDS.color.textGray300,
        autoResizePlaceholder: Boolean = true,
        enabled: Boolean = true,
        readOnly: Boolean = false,
        textStyle: TextStyle = TextStyle.Default,
        textAlign: TextAlign = TextAlign.Start,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default,
        singleLine: Boolean = false,
        maxLines: Int = Int.MAX_VALUE,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        onTextLayout: (TextLayoutResult) -> Unit = {},
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        cursorBrush: Brush = SolidColor(WDS.color.surfaceDefaultReverse),
    ) {
        // Copying textStyle with textAlign means the textAlign parameter always replaces any
        // alignment already set in the passed style.
        FoundationBasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle.copy(textAlign = textAlign),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            onTextLayout = onTextLayout,
            interactionSource = interactionSource,
            cursorBrush = cursorBrush,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.background(Color.Transparent, RectangleShape),
                    contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart,
                ) {
                    // The placeholder is shown only while the field is empty.
                    if (value.text.isEmpty() && placeholder.isNotEmpty()) {
                        // With autoResizePlaceholder, the placeholder goes through AutoResizeText
                        // with a minFontScale of 0.5f; otherwise it is a plain Text that uses the
                        // same style and color.
                        if (autoResizePlaceholder) {
                            AutoResizeText(
                                text = placeholder,
                                color = textColor,
                                style = textStyle,
                                minFontScale = 0.5f,
                            )
                        } else {
                            Text(
                                text = placeholder,
                                color = textColor,
                                style = textStyle,
                            )
                        }
                    }
                    // Drawn after the placeholder, so the editable text sits on top in the same
                    // Box and shares its alignment; the foundation decorationBox contract requires
                    // this call exactly once.
                    innerTextField()
                }
            }
        )
    }

    /**
     * Single caption line used under the field; the caller picks the color per state.
     */
    @Composable
    internal fun GuideText(
        modifier: Modifier = Modifier,
        guideMessage: String,
        color: Color = WDS.color.text400a,
    ) {
        Text(
            modifier = modifier,
            text = guideMessage,
            color = color,
            textAlign = TextAlign.Start,
            style = WDS.textStyle.captionM400,
        )
    }

    /**
     * Renders the count as "length/maxLength", for example "12/20". It does no clamping of its
     * own, so the caller must keep length within range.
     */
    @Composable
    internal fun TextCounter(
        modifier: Modifier = Modifier,
        length: Int,
        maxLength: Int,
    ) {
        Text(
            modifier = modifier,
            text = "$length/$maxLength",
            color = WDS.color.textGray400,
            style = WDS.textStyle.bodyXs400,
        )
    }

    /**
     * Bordered input row with optional leading and trailing slots, each given the current focus
     * flag. The modifier parameter is applied to the inner field, not to the outer Row.
     */
    @Composable
    internal fun TextField(
        modifier: Modifier = Modifier,
        textFieldValue: TextFieldValue,
        state: WDSTextFieldState = WDSTextFieldState.NORMAL,
        onTextFieldValueValueChange: (TextFieldValue) -> Unit,
        placeholder: String = "",
        disabledText: String = "",
        maxLength: Int? = null,
        singleLine: Boolean = true,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        paddingStart: Dp = WDS.size.paddingBox200,
        paddingEnd: Dp = WDS.size.paddingBox200,
        leadingContent: (@Composable RowScope.(Boolean) -> Unit)? = null,
        trailingContent: (@Composable RowScope.(Boolean) -> Unit)? = null,
    ) {
        // Remembered so the same source survives recomposition; it is handed to BasicTextField,
        // which is what lets this function observe the inner field's focus.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        // Keyed on maxLength and the callback, so the wrapping lambda is rebuilt only when either
        // changes. With no maxLength, the caller's callback is passed through untouched and no
        // limit is applied.
        val onValueChange: (TextFieldValue) -> Unit = remember(maxLength, onTextFieldValueValueChange) {
            if (maxLength != null) {
                { newValue: TextFieldValue -> limitLength(maxLength, onTextFieldValueValueChange, newValue) }
            } else {
                onTextFieldValueValueChange
            }
        }

        // Error is checked before focus, so a focused field in the error state still shows the
        // danger color. Focus only changes the border in the other states.
        val borderColor = when {
            state.isError() -> WDS.color.statusDangerRed
            isFocused -> WDS.color.statusFocusgray400
            else -> WDS.color.statusInactiveGray
        }

        // Full width. A single-line field gets a fixed 44.dp height and centered content, while a
        // multiline field gets vertical padding and top alignment instead. The border is drawn
        // before the padding, so it wraps the padded content area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .conditional(singleLine, { height(44.dp) })
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(WDS.size.radiusBox100),
                )
                .conditional(state.isDisabled(), { background(WDS.color.statusBackgroundDisabled) })
                .padding(
                    start = paddingStart,
                    end = paddingEnd,
                )
                .conditional(!singleLine, { padding(vertical = WDS.size.paddingBox150) }),
            verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
        ) {
            if (leadingContent != null) {
                leadingContent(isFocused)
                Spacer(Modifier.width(WDS.size.paddingBox100))
            }
            // In the disabled state, the editable field is replaced by a plain Text showing
            // disabledText. textFieldValue and placeholder are not shown, and no input is
            // possible.
            if (state.isDisabled()) {
                Text(
                    text = disabledText,
                    color = WDS.color.textGray300,
                    style = WDS.textStyle.bodyM400,
                )
            } else {
                // enabled is hard-coded to true because the disabled case never reaches this
                // branch. maxLines follows singleLine, so multiline fields can grow without limit.
                BasicTextField(
                    modifier = modifier,
                    value = textFieldValue,
                    onValueChange = onValueChange,
                    placeholder = placeholder,
                    textColor = WDS.color.textGray400,
                    enabled = true,
                    textStyle = WDS.textStyle.bodyM400.copy(color = WDS.color.textDefault),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = singleLine,
                    maxLines = if (singleLine) 1 else Int.MAX_VALUE,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(WDS.color.textDefault),
                )
            }
            // The spacer comes before the trailing slot here, mirroring the leading slot, where it
            // comes after.
            if (trailingContent != null) {
                Spacer(Modifier.width(WDS.size.paddingBox100))
                trailingContent(isFocused)
            }
        }
    }

    /**
     * Full form input: an optional header row with title, red dot and counter above the field,
     * then guide lines below. It forwards the state and the value callback to TextField.
     */
    @Composable
    internal fun TextFieldWithDecoration(
        modifier: Modifier = Modifier,
        value: TextFieldValue = TextFieldValue(),
        state: WDSTextFieldState = WDSTextFieldState.NORMAL,
        placeholder: String = "",
        disabledText: String = "",
        title: String? = null,
        supportingTexts: List<String> = emptyList(),
        showDot: Boolean = false,
        showCounter: Boolean = false,
        maxLength: Int? = null,
        singleLine: Boolean = true,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        onValueChange: (TextFieldValue) -> Unit = {},
        leadingContent: (@Composable RowScope.(Boolean) -> Unit)? = null,
        trailingContent: (@Composable RowScope.(Boolean) -> Unit)? = null,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row, and the gap beneath it, appear only when there is a title or
            // showCounter is set. If showCounter is set without a maxLength, the row holds only a
            // spacer but still adds the gap.
            if (title != null || showCounter) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (title != null) {
                        TitleText(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = WDS.size.paddingBox50),
                            title = title,
                            showDot = showDot,
                            isError = state.isError(),
                        )
                    } else {
                        // With no title, this weighted spacer fills the row so the counter stays
                        // at the end.
                        Spacer(Modifier.weight(1f))
                    }

                    // The counter needs both flags. Its length is clamped because the incoming
                    // value may be longer than maxLength; for example, 25 characters with
                    // maxLength 20 shows "20/20".
                    if (showCounter && maxLength != null) {
                        TextCounter(
                            modifier = Modifier.padding(horizontal = WDS.size.paddingBox50),
                            length = minOf(value.text.length, maxLength),
                            maxLength = maxLength,
                        )
                    }
                }
                Spacer(Modifier.height(WDS.size.paddingBox75))
            }
            // The raw onValueChange is forwarded, and the maxLength cut happens inside TextField,
            // so this caller's state receives already-shortened values.
            TextField(
                modifier = modifier.weight(1f),
                textFieldValue = value,
                state = state,
                onTextFieldValueValueChange = onValueChange,
                placeholder = placeholder,
                disabledText = disabledText,
                maxLength = maxLength,
                singleLine = singleLine,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                visualTransformation = visualTransformation,
                leadingContent = leadingContent,
                trailingContent = trailingContent,
            )
            // Guide lines appear only when supplied, separated from the field by the same gap used
            // above it.
            if (supportingTexts.isNotEmpty()) {
                Spacer(Modifier.height(WDS.size.paddingBox75))
                supportingTexts.forEachIndexed { index, text ->
                    GuideText(
                        modifier = Modifier.padding(horizontal = WDS.size.paddingBox50),
                        guideMessage = text,
                        color = when {
                            // The color follows the state, with error taking priority over
                            // verified; every line shares one color.
                            state.isError() -> WDS.color.statusDangerRed
                            state.isVerified() -> WDS.color.textPrimary
                            else -> WDS.color.text400a
                        },
                    )
                    // The spacer is added only between items, so three texts get two gaps and
                    // nothing follows the last one.
                    if (index < supportingTexts.size - 1) {
                        Spacer(Modifier.height(WDS.size.paddingBox75))
                    }
                }
            }
        }
    }

    /**
     * Small label line; isError switches the label to the danger color, and showDot appends a red
     * dot after it.
     */
    @Composable
    internal fun TitleText(
        modifier: Modifier = Modifier,
        title: String,
        showDot: Boolean = false,
        isError: Boolean = false,
    ) {
        Row(
            modifier = modifier,
        ) {
            Text(
                text = title,
                color = if (isError) WDS.color.statusDangerRed else WDS.color.textGray600,
                textAlign = TextAlign.Start,
                style = WDS.textStyle.bodyXs400,
            )
            // The dot sits right after the title text with a small gap; the title's weight is set
            // by the caller's modifier.
            if (showDot) {
                Spacer(Modifier.width(WDS.size.paddingBox25))
                WDSDotBadge.SmallRedDot(Modifier, true)
            }
        }
    }

    // Cuts the text to maxLength and moves the cursor to its end.
    private fun limitLength(
        maxLength: Int,
        onValueChange: (value: TextFieldValue) -> Unit,
        newValue: TextFieldValue
    ) {
        // The test is true only when the text is longer than maxLength. For example, with
        // maxLength 5, pasting "abcdefg" gives "abcde" with a collapsed selection at 5, so the
        // cursor lands at the end. Text of length 5 or less passes through unchanged, selection
        // included.
        val limitedValue: TextFieldValue =
            if (newValue.text.length >= maxLength + 1) {
                val limitedText = newValue.text.take(maxLength)
                newValue.copy(text = limitedText, selection = TextRange(limitedText.length))
            } else
                newValue

        // The callback is invoked on every change, cut or not, so the caller's state always ends
        // up holding at most maxLength characters.
        onValueChange(limitedValue)
    }
}
