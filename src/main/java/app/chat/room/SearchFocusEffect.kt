/*
 * Requests focus on the given requester once, when this effect enters composition.
 */
package app.chat.room

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
fun SearchFocusEffect(focusRequester: FocusRequester) {
    // The constant Unit key keeps recompositions from requesting focus again.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
