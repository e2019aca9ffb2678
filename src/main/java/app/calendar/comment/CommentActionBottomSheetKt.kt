/*
 * Two Compose bottom sheets for acting on one comment, both built on commonBottomSheetDialog with
 * a column of options and a cancel button that only calls onDismissBottomSheet. The first sheet
 * draws one row per entry of calendarActions; tapping a row reports the comment id with that
 * action, then dismisses. The second sheet offers a single delete button that dismisses and then
 * reports the comment id. Neither sheet keeps state: the caller owns the actions and what happens
 * on dismissal.
 */
package app.calendar.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.PerformAction
import app.calendar.theme.regular
import app.theme.ZenvarexThemeTokens as AppThemeTokens
import app.ui.model.CommentUiModel
import commonui.component.BottomSheetButton
import commonui.component.CommonBottomSheetDialog as commonBottomSheetDialog
import kotlinx.collections.immutable.ImmutableList

@Composable
fun FanCommentActionBottomSheet(
    modifier: Modifier = Modifier,
    commentUiModel: CommentUiModel,
    calendarActions: ImmutableList<PerformAction>,
    onPerformAction: (commentId: Long, selectedAction: PerformAction) -> Unit,
    onDismissBottomSheet: () -> Unit,
) {
    commonBottomSheetDialog(
        onDismiss = onDismissBottomSheet,
    ) {
        // The caller's modifier goes on this inner column, not on the dialog itself.
        Column(
            modifier = modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 16.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Clipping comes before background so the white fill gets the rounded 12.dp corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // An empty calendarActions list gives an empty card, leaving only the cancel
                // button usable.
                calendarActions.forEachIndexed { index, calendarPerformAction ->

                    if (index != 0) {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            color = AppThemeTokens.colors.dividerBack
                        )
                    }

                    Text(
                        text = calendarPerformAction.getName(),
                        modifier = Modifier.fillMaxWidth()
                            .clickable {
                                // The action is reported before the sheet is dismissed, the
                                // opposite order from the delete button below.
                                onPerformAction.invoke(
                                    commentUiModel.commentId,
                                    calendarPerformAction
                                )
                                onDismissBottomSheet()
                            }
                            .padding(
                                horizontal = 36.dp,
                                vertical = 17.dp
                            ),
                        textAlign = TextAlign.Center,
                        style = AppThemeTokens.typography.regular.copy(
                            color = Color.Black
                        )
                    )
                }
            }

            Spacer(
                modifier = Modifier.height(8.dp)
            )

            BottomSheetButton(
                onClick = onDismissBottomSheet
            ) {
                Text(text = cancelActionLabel)
            }
        }
    }
}

/**
 * Both sheets use these labels as their button text.
 */
const val cancelActionLabel = "Cancel action"
const val deleteCommentLabel = "Delete comment"

@Composable
fun MyCommentActionBottomSheet(
    modifier: Modifier = Modifier,
    commentUiModel: CommentUiModel,
    onDeleteComment: (commentId: Long) -> Unit,
    onDismissBottomSheet: () -> Unit,
) {
    commonBottomSheetDialog(
        onDismiss = onDismissBottomSheet,
    ) {
        Column(
            modifier = modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 16.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Dismissal runs first, and then the delete callback receives the comment id.
            BottomSheetButton(
                onClick = {
                    onDismissBottomSheet()
                    onDeleteComment.invoke(commentUiModel.commentId)
                }
            ) {
                Text(text = deleteCommentLabel)
            }

            Spacer(
                modifier = Modifier.height(8.dp)
            )

            BottomSheetButton(
                onClick = onDismissBottomSheet
            ) {
                Text(text = cancelActionLabel)
            }
        }
    }
}
