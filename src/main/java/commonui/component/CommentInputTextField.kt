/*
 * Builds a rounded comment input with a send icon on top of BasicTextField, in two forms:
 * CommentInputStateLessTextField, where the caller holds the text and handles submit, and
 * CommentInputTextField, which keeps the raw text itself and shows a trimmed copy of it. Both wrap
 * the field in DisablePaste, which swaps the ambient text toolbar for one that can drop the paste
 * action. Both hand their decoration to InnerContent or StateLessInnerContent, which draw the hint
 * and the send button. Each also clears focus whenever keyboardAsState reports the keyboard as
 * hidden.
 */
package commonui.component

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PlatformImeOptions
import resources.R
import theme.ThemeTokens

/**
 * Default for the maxLines parameter of both text fields.
 */
const val MAX_LINES_DEFAULT = 5
/**
 * Regex template whose literal line_break is replaced by a count. With a count of 3 it matches
 * three or more line breaks at the very end of the text, each followed by any whitespace, and that
 * whitespace can itself include further line breaks.
 */
const val LINE_BREAK_PATTERN = "(\\n\\s*){line_break,}$"
/**
 * Semantic tag put on the send icon in both InnerContent and StateLessInnerContent.
 */
const val SEND_TEXT_DESCRIPTION = "Send text"
/**
 * The caller owns text and must pass back the value it receives from onTextChange. onSubmitComment
 * takes no argument, so the caller reads its own state on submit.
 */
@Composable
fun CommentInputStateLessTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    onSubmitComment: () -> Unit,
    maxLineBreaks: Int,
    maxLines: Int = MAX_LINES_DEFAULT,
    disablePaste: Boolean = true,
    singleLine: Boolean = false,
    hint: String = stringResource(R.string.comment_input_hint)
) {
    val focusRequester = remember {
        FocusRequester()
    }
    val focusManager = LocalFocusManager.current
    val keyboardState by keyboardAsState()
    // Wrapped in a State so that StateLessInnerContent, inside the decoration box, reads the
    // current text for its hint check.
    val updatedText = rememberUpdatedState(text)

    // Drop the focus once the keyboard is hidden
    LaunchedEffect(keyboardState) {
        // LaunchedEffect restarts on every change of keyboardState, but only a false value does
        // anything.
        if (keyboardState.not()) {
            focusManager.clearFocus()
        }
    }

    DisablePaste(disablePaste = disablePaste) {
        // The field shows the caller's text. Every edit is cut to its first maxLineBreaks
        // characters before it reaches onTextChange, and nothing changes on screen until the
        // caller passes the new value back in.
        BasicTextField(
            value = updatedText.value,
            onValueChange = {
                onTextChange(it.take(maxLineBreaks))
            },
            modifier = modifier,
            textStyle = ThemeTokens.typography.body.copy(color = Color.Black),
            keyboardOptions = KeyboardOptions.Default.copy(
                platformImeOptions = if (disablePaste) {
                    // Sent to the keyboard only when paste is disabled; null keeps the default
                    // platform options.
                    PlatformImeOptions(
                        privateImeOptions = "disableToolbar=true"
                    )
                } else {
                    null
                }
            ),
            maxLines = maxLines,
            decorationBox = { innerTextField ->
                StateLessInnerContent(
                    innerTextField,
                    focusRequester,
                    singleLine,
                    focusManager,
                    onSubmitComment,
                    hint,
                    updatedText
                )
            }
        )
    }
}

/**
 * Keeps the raw input in text and shows truncatedText, which is also the value onSubmitComment
 * receives. InnerContent empties text after each submit.
 */
@Composable
fun CommentInputTextField(
    modifier: Modifier = Modifier,
    onSubmitComment: (String) -> Unit,
    maxLineBreaks: Int,
    maxLines: Int = MAX_LINES_DEFAULT,
    lineBreakLimit: Int = -1,
    disablePaste: Boolean = true,
    singleLine: Boolean = false,
    hint: String = stringResource(R.string.comment_input_hint)
) {
    val focusRequester = remember {
        FocusRequester()
    }
    val focusManager = LocalFocusManager.current

    // Rebuilt only when lineBreakLimit changes. A negative limit, such as the default -1, leaves
    // the regex null and turns the line break check off.
    val lineBreakRegex = remember(lineBreakLimit) {
        if (lineBreakLimit >= 0) {
            // Two is added to the limit, so lineBreakLimit 1 needs three trailing line breaks. For
            // "hi\nthere\n\n\n" the pattern matches and the shown text becomes "hi": it is cut at
            // the first line break in the text, not at the start of the trailing run.
            val limit = lineBreakLimit + 2
            LINE_BREAK_PATTERN.replace("line_break", limit.toString()).toRegex()
        } else {
            null
        }
    }

    val keyboardState by keyboardAsState()
    // Raw text as last reported by the field; it is stored untrimmed, and truncatedText derives
    // the shown value from it.
    val text = remember { mutableStateOf("") }
    // Cuts the text at its first line break once too many trailing line breaks are entered, then limits its length
    val truncatedText = remember(lineBreakRegex, maxLineBreaks) {
        // Recomputes when text changes. The result is also cut to its first maxLineBreaks
        // characters, so maxLineBreaks 3 turns "hello" into "hel".
        derivedStateOf {
            (if (lineBreakRegex != null && lineBreakRegex.find(text.value, 0) != null) {
                // A match always contains at least two line breaks, so indexOf never returns -1
                // here.
                text.value.substring(0, text.value.indexOf("\n", startIndex = 0))
            } else {
                text.value
            }).take(maxLineBreaks)
        }
    }

    // Drop the focus once the keyboard is hidden
    LaunchedEffect(keyboardState) {
        if (keyboardState.not()) {
            focusManager.clearFocus()
        }
    }

    DisablePaste(disablePaste = disablePaste) {
        // The field edits the shown truncatedText, so each change stores the shown text plus the
        // edit into text, and the trim is applied again on the next read.
        BasicTextField(
            value = truncatedText.value,
            onValueChange = {
                text.value = it
            },
            modifier = modifier,
            textStyle = ThemeTokens.typography.body.copy(color = Color.Black),
            keyboardOptions = KeyboardOptions.Default.copy(
                platformImeOptions = if (disablePaste) {
                    PlatformImeOptions(
                        privateImeOptions = "disableToolbar=true"
                    )
                } else {
                    null
                }
            ),
            maxLines = maxLines,
            decorationBox = { innerTextField ->
                InnerContent(
                    innerTextField,
                    focusRequester,
                    singleLine,
                    focusManager,
                    onSubmitComment,
                    truncatedText,
                    hint,
                    text
                )
            }
        )
    }
}

/**
 * Gives content a TextToolbar that forwards every call to the current LocalTextToolbar. When
 * disablePaste is true it passes a null paste callback.
 */
@Composable
fun DisablePaste(
    disablePaste: Boolean,
    content: @Composable () -> Unit
) {
    val textToolbar = LocalTextToolbar.current

    // Recreated when disablePaste or the ambient toolbar changes, so the wrapper always forwards
    // to the current toolbar with the current flag.
    val textToolbarWithDisablePassword = remember(disablePaste, textToolbar) {
        object : TextToolbar {
            override val status: TextToolbarStatus
                get() = textToolbar.status

            override fun showMenu(
                rect: Rect,
                onCopyRequested: (() -> Unit)?,
                onPasteRequested: (() -> Unit)?,
                onCutRequested: (() -> Unit)?,
                onSelectAllRequested: (() -> Unit)?
            ) {
                textToolbar.showMenu(
                    rect,
                    onCopyRequested,
                    if (disablePaste.not()) onPasteRequested else null,  // hides the paste action
                    onCutRequested,
                    onSelectAllRequested
                )
            }

            /**
             * Overload that also takes an autofill callback; it filters paste the same way, so
             * neither showMenu entry point offers it.
             */
            override fun showMenu(
                rect: Rect,
                onCopyRequested: (() -> Unit)?,
                onPasteRequested: (() -> Unit)?,
                onCutRequested: (() -> Unit)?,
                onSelectAllRequested: (() -> Unit)?,
                onAutofillRequested: (() -> Unit)?
            ) {
                textToolbar.showMenu(
                    rect,
                    onCopyRequested,
                    if (disablePaste.not()) onPasteRequested else null,  // hides the paste action
                    onCutRequested,
                    onSelectAllRequested,
                    onAutofillRequested
                )
            }

            override fun hide() {
                textToolbar.hide()
            }
        }
    }

    // Only composables inside content see the wrapper; everything outside keeps the ambient
    // toolbar.
    CompositionLocalProvider(value = LocalTextToolbar provides textToolbarWithDisablePassword) {
        content()
    }
}
