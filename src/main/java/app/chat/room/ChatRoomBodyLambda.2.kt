/*
 * Renders the chat room body as a composable: a column, padded at the top from the supplied
 * PaddingValues, holding a reverse-layout message list with paging effects, a floating
 * scroll-to-start button, and one of three footers chosen from search and input state. Every value
 * it reads comes from the uiState captured at construction. Most user intents leave through
 * onAction, but the button's click logs an analytics event and scrolls lazyState itself. The
 * scroll position also feeds back: crossing first visible index 1 dispatches
 * UpdateBottomButtonState.
 */
package app.chat.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.A3_2
import androidx.compose.foundation.layout.B4_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.I4_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.S3_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.o4_2
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.s_2
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.O0_2
import androidx.compose.ui.unit.dp
import app.analytics.EventLogger
import app.chat.model.SearchMessageHighlight
import app.chat.model.SearchResultUiModel
import app.theme.AppTheme
import app.ui.LoadNextPageEffect
import app.ui.LoadPreviousPageEffect
import app.ui.LoadingIndicator
import app.ui.screenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body content of the chat room screen, padded at the top by the given [PaddingValues].
 */
class ChatRoomBodyLambda(
    private val uiState: ChatRoomUiState,
    private val lazyState: LazyListState,
    private val onAction: (ChatAction) -> Unit,
    private val eventLogger: EventLogger,
    private val scope: CoroutineScope,
) {

    /**
     * Lets an instance be called like a composable lambda that takes the padding; all work happens
     * in chatRoomContent.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        chatRoomContent(paddingValues)
    }

    @Composable
    private fun chatRoomContent(paddingValues: PaddingValues) {
        val modifierBase = Modifier
        // Only the top value of paddingValues is applied; bottom and side padding are ignored. The
        // B4_2.q modifier is appended only while search is inactive, because during search the
        // plain Modifier is chained instead.
        val contentModifier = A3_2.h(modifierBase, 0f, 1, null)
            .padding(top = paddingValues.calculateTopPadding())
            .then(if (uiState.isSearchActive) modifierBase else B4_2.q(modifierBase))

        Column(
            modifier = contentModifier,
            verticalArrangement = s_2.a.y(),
            horizontalAlignment = e_2.a.u(),
        ) {
            val chatList = uiState.chatList
            // Both effects get the same list state and list plus the argument 10; their callbacks
            // only dispatch LoadNextPage or LoadPreviousPage, so the action handler does the
            // loading.
            LoadNextPageEffect(lazyState, chatList, 10) { onAction(ChatAction.LoadNextPage) }
            LoadPreviousPageEffect(lazyState, chatList, 10) { onAction(ChatAction.LoadPreviousPage) }

            // derivedStateOf makes reads change only when the comparison flips: indexes 0 and 1
            // give false and 2 gives true, so scrolling within either range causes no
            // recomposition here.
            val hasMultiple by remember { derivedStateOf { lazyState.firstVisibleItemIndex > 1 } }
            // Keyed on hasMultiple, this restarts and dispatches once per flip: SHOW after
            // scrolling past index 1, and NONE on returning.
            LaunchedEffect(hasMultiple) {
                onAction(ChatAction.UpdateBottomButtonState(if (hasMultiple) BottomButtonState.SHOW else BottomButtonState.NONE))
            }

            // Recomputed only when search activity or the result model changes; null when search
            // is off or the model equals EMPTY, so items then draw without a highlight.
            val highlight = remember(uiState.isSearchActive, uiState.searchResultUiModel) {
                if (!uiState.isSearchActive || uiState.searchResultUiModel == SearchResultUiModel.EMPTY) {
                    null
                } else {
                    // For any non-EMPTY model, currentResult must be a valid index into results
                    // for this lookup to succeed.
                    val r = uiState.searchResultUiModel.results[uiState.searchResultUiModel.currentResult]
                    SearchMessageHighlight(
                        uiState.searchResultUiModel.textSearch,
                        r.messageId,
                    )
                }
            }

            // weight(1f) gives the box all column height left after the footer, which keeps its
            // natural size.
            val gen = modifierBase.weight(1f).background(O0_2.b.s())
            Box(modifier = gen, contentAlignment = e_2.a.C()) {
                // With reverseLayout, item 0 of chatList sits at the bottom edge. Items are keyed
                // by key, which must be unique within chatList, so Compose can track each item's
                // state when the list changes.
                LazyColumn(
                    modifier = modifierBase.screenTag("Message List"),
                    state = lazyState,
                    reverseLayout = true,
                    content = {
                        items(items = uiState.chatList, key = { it.key }) { chatItem ->
                            ChatListItem(
                                chatItem = chatItem,
                                onAction = onAction,
                                highlight = highlight,
                                uiState = uiState,
                            )
                        }
                    },
                )

                val bottomModifier = modifierBase.padding(bottom = 12.dp).align(e_2.a.c())
                // uiState is a key, so the lambda is rebuilt on each new state and logs the
                // current channel id, owner and type.
                val onClick: () -> Unit = remember(eventLogger, uiState, scope, lazyState) {
                    {
                        eventLogger.logEvent(
                            page = "chat/channel",
                            event = "click.chat.recent",
                            properties = mapOf(
                                "channel_id" to uiState.channelId,
                                "owner_no" to uiState.channelOwnerId,
                                "channel_type" to uiState.channelType.name,
                            ),
                        )
                        // animateScrollToItem suspends, so it runs in the supplied scope after the
                        // synchronous log call.
                        scope.launch {
                            lazyState.animateScrollToItem(0)
                        }
                    }
                }

                ChatBottomButton(
                    modifier = bottomModifier,
                    buttonState = uiState.bottomButtonState,
                    searchVisible = uiState.isSearchActive,
                    onClick = onClick,
                )
            }

            // Footer priority: search panel first; otherwise the input bar only if the channel
            // type allows input, input is not restricted and the bar state is not NONE; otherwise
            // a Spacer.
            if (uiState.isSearchActive) {
                // leftClick sends LoadNextUpSearchResult and selectedClick sends
                // LoadNextDownSearchResult.
                SearchResultPanel(
                    leftClick = { onAction(ChatAction.LoadNextUpSearchResult) },
                    selectedClick = { onAction(ChatAction.LoadNextDownSearchResult) },
                    searchResultUiModel = uiState.searchResultUiModel,
                )
            } else if (uiState.channelType.isVisibleBottomInput() &&
                !isInputRestricted(uiState) &&
                uiState.bottomInputBarState != BottomInputBarState.NONE
            ) {
                bottomCommentInputBarEntry(
                    inputText = uiState.nickname,
                    bottomInputBarState = uiState.bottomInputBarState,
                    onAction = onAction,
                )
            } else {
                Spacer(o4_2.e(modifierBase, I4_2.w(S3_2.a)))
            }
        }

        // Emitted after the column in the same scope rather than inside the Box, so its placement
        // is up to the caller's layout.
        LoadingIndicator(
            isLoading = uiState.isLoading,
            progressColor = AppTheme.colors.loadingColor,
        )
    }
}
