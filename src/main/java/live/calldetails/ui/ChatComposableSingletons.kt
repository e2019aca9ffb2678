/*
 * Supplies a fixed chat screen sample. A single stored composable lambda calls
 * LiveStreamChatContent with a loaded list of fifteen canned messages, a logged-in flag, an empty
 * input text and preview mode switched on. The input text is the constant empty string and the
 * update callback discards what it receives, so the field cannot hold typed text here.
 */
package live.calldetails.ui

import androidx.compose.runtime.Composable
import app.chat.ui.ChatUiModel
import java.util.Calendar
import kotlinx.collections.immutable.persistentListOf as H

/**
 * Kotlin initializes the object on first access, so the lambda below is created once and every
 * caller gets the same instance.
 */
internal object ChatComposableSingletons {
    /**
     * Every run of this body rebuilds the list and evaluates Calendar.getInstance().timeInMillis
     * for all fifteen entries, so each message carries nearly the same current time. The entries
     * share the id strings, the 0L value and the name. They differ in text length, from the ten
     * characters of "Senectus e" up to the full sentence, and the first entry is the only one
     * whose middle trailing flag is false. H is persistentListOf, whose result satisfies the
     * ImmutableList that Loaded requires.
     */
    val chatLambda = @Composable {
        LiveStreamChatContent(
            chatListState = ChatListState.Loaded(
                H(
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula ullamcorpermalesuada proin.",
                        Calendar.getInstance().timeInMillis, false, false, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nunc",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula ullamcorpermalesuada proin.",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula ullamcorpermalesuada proin.",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netusproin.",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nunc",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula ullamcorpermalesuada proin.",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula ullamcorpermalesuada proin.",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus e",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesuada. Nuncpulvinar sapi en et ligula ullamcorpermalesuada proin.",
                        Calendar.getInstance().timeInMillis, false, true, false),
                    ChatUiModel("id", 0L, "id", "ARTIST NAME",
                        "Senectus et netus et malesua",
                        Calendar.getInstance().timeInMillis, false, true, false),
                )
            ),
            isLoggedIn = true,
            message = "",
            onMessageUpdate = ::onTextChanged,
            isPreview = true,
        )


    }

    /**
     * Passed by reference as onMessageUpdate; its empty body drops every text change, so the
     * message argument stays the empty string.
     */
    private fun onTextChanged(text: String) {

    }
}
