/*
 * Holds composable lambdas for the parts of an event detail screen and one lambda for its whole
 * content. The small lambdas each draw one icon or one text, taking strings from string resources
 * and styles and colors from theme tokens. They are plain composable values rather than functions,
 * so each can be handed on as a parameter. The content lambda builds three fixed comment lists
 * split by select type, one event card and a dialog state. It wraps each list in a single-emission
 * paging flow and passes everything to showEventDetailScreen along with callbacks that do nothing.
 */
package app.calendar.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.n3_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.O0_2
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.model.SelectType
import app.resources.AppResources
import app.theme.AppThemeTokens
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.EventDetailCardUiModel
import app.ui.model.EventDetailUiModel
import commonui.component.appIcon
import commonui.component.withContentDescription
import Q1.l_2
import kotlinx.coroutines.flow.flowOf
import java.util.Calendar

/**
 * As an object, each lambda value is created once, when the object is first initialized, and is
 * shared by every caller; none of them keeps state between compositions.
 */
object EventDetailComposables {

    /**
     * The string given to withContentDescription is fixed English, while the visible text comes
     * from a string resource, so the two can differ in other locales.
     */
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.eventDetails),
            modifier = Modifier.withContentDescription("Event details"),
            style = AppThemeTokens.typography.topBarTitle.copy(color = O0_2.b.a()),
        )
    }

    /**
     * Draws the back-navigation drawable with a fixed English description; no click handler is
     * passed here, so any navigation action must come from whatever hosts this icon.
     */
    val navigationBackIconLambda: @Composable () -> Unit = {
        appIcon(
            iconRes = AppResources.DrawableIds.navigationBack,
            contentDescription = "Navigation back",
            tint = O0_2.b.u(),
        )
    }

    /**
     * The LazyItemScope receiver means this can only be invoked where that scope is in scope, that
     * is, inside a lazy list item.
     */
    val noCommentLazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        // Empty state takes half of the screen height
        val halfScreenHeight = LocalConfiguration.current.screenHeightDp.dp / 2
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(halfScreenHeight),
            contentAlignment = e_2.a.i(),
        ) {
            // textAlign only arranges lines within the Text's own width; where the Text sits
            // inside the full-width box is decided by contentAlignment above.
            Text(
                text = stringResource(AppResources.StringIds.noComment),
                modifier = Modifier.withContentDescription("No comment"),
                style = AppThemeTokens.typography.emptyMessage.copy(color = AppThemeTokens.colors.emptyMessageText),
                textAlign = l_2.h(l_2.b.a()),
            )
        }
    }

    /**
     * The receiver is n3_2, so this lambda can only run where a value of that type is in scope; it
     * draws only the label text with its style and color.
     */
    val smallGradientButtonLambda: @Composable androidx.compose.foundation.layout.n3_2.() -> Unit =
        @Composable {
            Text(
                text = stringResource(AppResources.StringIds.gradientButtonLabel),
                style = AppThemeTokens.typography.buttonLabel.copy(color = O0_2.b.a()),
            )
        }

    /**
     * Every value below is built during composition, and the timestamps read the clock each time
     * this lambda runs, so they reflect when it was last composed.
     */
    val contentLambda: @Composable () -> Unit = @Composable {
        // mock data
        val artistCommentItems =
            flowOf(
                PagingData.from(
                    listOf(
                        CommentUiModel(
                            id = 9L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "NOVA",
                            profileImg = "",
                            displayText = "Congratulations on winning first place! I love you, Sunbeam 😭💕 Thank you so much for your sweetness!",
                            origin =
                                "Congratulations on winning first place! I love you, Sunbeam 😭💕 Thank you so much for your sweetness!",
                            parentId = 0,
                            originalLang = "",
                            selectType = SelectType.ARTIST,
                        ),
                        CommentUiModel(
                            id = 8L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "Pebble",
                            profileImg = "",
                            displayText = "Love U, Guys",
                            origin = "Love U, Guys",
                            parentId = 1,
                            originalLang = "",
                            selectType = SelectType.ARTIST,
                        ),
                    ),
                ),
            ).collectAsLazyPagingItems()

        // Comments marked SelectType.ME get their own list, apart from the artist and fan lists,
        // so showEventDetailScreen receives one paging list per select type.
        val myCommentItems =
            flowOf(
                PagingData.from(
                    listOf(
                        CommentUiModel(
                            id = 7L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "starfan01",
                            profileImg = "",
                            displayText = "We will always support you 💖💖💖💖💖💖",
                            origin = "We will always support you 💖💖💖💖💖💖",
                            parentId = 2,
                            originalLang = "",
                            selectType = SelectType.ME,
                        ),
                    ),
                ),
            ).collectAsLazyPagingItems()

        // These four FAN comments share name and text; only their ids, 0 to 3, and their parentId
        // values, 1, 2, 0 and 4, differ.
        val fanCommentItems =
            flowOf(
                PagingData.from(
                    listOf(
                        CommentUiModel(
                            id = 0L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "starfan01",
                            profileImg = "",
                            displayText = "We will always support you 💖💖💖💖💖💖",
                            origin = "We will always support you 💖💖💖💖💖💖",
                            parentId = 1,
                            originalLang = "",
                            selectType = SelectType.FAN,
                        ),
                        CommentUiModel(
                            id = 1L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "starfan01",
                            profileImg = "",
                            displayText = "We will always support you 💖💖💖💖💖💖",
                            origin = "We will always support you 💖💖💖💖💖💖",
                            parentId = 2,
                            originalLang = "",
                            selectType = SelectType.FAN,
                        ),
                        CommentUiModel(
                            id = 2L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "starfan01",
                            profileImg = "",
                            displayText = "We will always support you 💖💖💖💖💖💖",
                            origin = "We will always support you 💖💖💖💖💖💖",
                            parentId = 0,
                            originalLang = "",
                            selectType = SelectType.FAN,
                        ),
                        CommentUiModel(
                            id = 3L,
                            timeStamp = Calendar.getInstance().timeInMillis,
                            name = "starfan01",
                            profileImg = "",
                            displayText = "We will always support you 💖💖💖💖💖💖",
                            origin = "We will always support you 💖💖💖💖💖💖",
                            parentId = 4,
                            originalLang = "",
                            selectType = SelectType.FAN,
                        ),
                    ),
                ),
            ).collectAsLazyPagingItems()

        // This comment appears in none of the three lists; it is used only as the comment inside
        // the dialog state below.
        val itemRandomComment =
            CommentUiModel(
                id = 6L,
                timeStamp = Calendar.getInstance().timeInMillis,
                name = "starfan01",
                profileImg = "",
                displayText = "We will always support you 💖💖💖💖💖💖",
                origin = "We will always support you 💖💖💖💖💖💖",
                parentId = 4,
                originalLang = "",
                selectType = SelectType.FAN,
            )

        // time and resetTime each call Calendar.getInstance() separately, so they come out equal
        // or a few milliseconds apart. selectType is a Long here, unlike the SelectType enum used
        // on the comments.
        val event =
            EventDetailCardUiModel(
                name = "BLUEWAVE",
                date = "5",
                time = Calendar.getInstance().timeInMillis,
                resetTime = Calendar.getInstance().timeInMillis,
                summary =
                    "\uD83D\uDCE1 2022 KBS Music Bank Year-end Special Vocal Unit Stage (NOVA & RIVA)",
                selectType = 5L,
                isMine = true,
                likes = 5L,
                title = "KBS Musicbank",
                subTitle = "KBS Musicbank",
                groupSummary =
                    "\uD83D\uDCE1 2022 KBS Music Bank Year-end Special Vocal Unit Stage (NOVA & RIVA)",
            )

        // The FanComment dialog state carries itemRandomComment together with Wm.a_2.G(), so the
        // screen is given a dialog state tied to that comment from its first composition.
        val eventDetailUiModel =
            EventDetailUiModel(
                eventDetailCard = event,
                commentCount = 1,
                dialogState = DialogState.FanComment(itemRandomComment, Wm.a_2.G()),
            )

        // Every callback is an empty lambda, so clicks, edits, retries, likes and refreshes reach
        // showEventDetailScreen but change nothing. onReport takes two arguments and ignores both.
        showEventDetailScreen(
            artistCommentItems = artistCommentItems,
            myCommentItems = myCommentItems,
            fanCommentItems = fanCommentItems,
            eventDetailUiModel = eventDetailUiModel,
            onDeleteComment = {
            },
            onReport = { _, _ ->
            },
            onTextChange = {},
            onPrivateAction = {},
            onEditComment = {},
            onCommentClick = {},
            onCommentLongClick = {},
            onRetry = {},
            onLikeToggle = {},
            onRefresh = {},
            onReplyClick = {},
            onUserClick = {},
            onLinkClick = {},
            onDismiss = {},
            onShare = {},
            onSettingsClick = {},
        )
    }
}
