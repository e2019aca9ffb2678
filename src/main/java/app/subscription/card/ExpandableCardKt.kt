/*
 * Shows help-style cards that reveal a list of text lines when tapped. ExpandableCard keeps one
 * remembered expanded flag, which a card click or an arrow-button click flips. That flag drives
 * both the arrow's rotation animation and an AnimatedContent that shows or drops the description
 * column. The three card functions at the end fill ExpandableCard with localized string resources,
 * and only the subscription card starts expanded.
 */
package app.subscription.card

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources.R.drawable as ZenvarexIcons
import app.resources.R.string as StringIds
import app.theme.ZenvarexThemeTokens
import app.theme.shapes
import app.theme.card
import app.theme.cardBody
import app.theme.cardTitle
import commonui.component.ZenvarexIconButton as zenvarexIconButton
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Renders a bordered card whose header row holds a one-line title and an arrow button, with
 * descriptions shown below only while expanded. The expanded argument sets only the starting
 * state.
 */
@Suppress("ktlint:standard:function-naming", "unused")
@Composable
fun ExpandableCard(
    title: String,
    descriptions: ImmutableList<String>,
    shape: Shape = shapes.card,
    expanded: Boolean = false,
) {
    // remember has no key, so expanded is read only on first composition; passing a different
    // value later does not open or close a card that is already shown.
    var isExpanded by remember { mutableStateOf(expanded) }
    // The arrow icon is turned upside down while the card is expanded.
    val arrowRotation by animateFloatAsState(targetValue = if (isExpanded) 180f else 0f, label = "")
    // Tapping anywhere on the card toggles the same flag as the arrow button. The border uses the
    // card's own shape so its outline follows the rounded corners.
    Card(
        onClick = {
            isExpanded = !isExpanded
        },
        modifier = Modifier.fillMaxWidth()
            .border(1.dp, Color.Black, shape),
        shape = shape,
    ) {
        // The themed background and 16.dp vertical padding belong to this inner column, so they
        // sit inside the card's shape and border.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(ZenvarexThemeTokens.colors.cardBackground)
                    .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The uneven start and end padding (13.dp against 19.dp) sets the title and arrow
            // apart from the card edges.
            Row(
                modifier =
                    Modifier
                        .padding(
                            start = 13.dp,
                            end = 19.dp,
                        ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A weight of 1f lets the title take all width left over after the arrow. Long
                // titles are cut to one line with an ellipsis, so the arrow is never pushed off
                // the row.
                Text(
                    text = title,
                    modifier =
                        Modifier.weight(
                            weight = 1f,
                        ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ZenvarexThemeTokens.typography.cardTitle.copy(color = Color.Black),
                )
                // Rotates between 0 and 180 degrees as arrowRotation animates, so mid-animation
                // frames show the arrow at angles in between.
                zenvarexIconButton(
                    onClick = { isExpanded = !isExpanded },
                    modifier =
                        Modifier
                            .rotate(arrowRotation),
                    iconRes = ZenvarexIcons.arrow_down,
                )
            }
            // The lambda's expanded parameter shadows the function argument and holds the animated
            // target state. When it is false nothing is emitted, so collapsing animates the
            // content away to zero height.
            AnimatedContent(
                targetState = isExpanded,
                label = "",
            ) { expanded ->
                if (expanded) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each description becomes its own Text, with 12.dp top padding spacing it
                        // from the line above. An empty list gives an expanded card with no lines
                        // below the header.
                        descriptions.forEach { description ->
                            Text(
                                text = description,
                                modifier =
                                    Modifier.padding(
                                        start = 16.dp,
                                        top = 12.dp,
                                        end = 16.dp,
                                    ),
                                overflow = TextOverflow.Ellipsis,
                                style = ZenvarexThemeTokens.typography.cardBody.copy(color = Color.Black),
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun PaymentAndBillingCard() {
    // Supplies ten description lines in resource order, starting collapsed.
    ExpandableCard(
        stringResource(StringIds.paymentAndBillingTitle),
        persistentListOf(
            stringResource(StringIds.paymentAndBillingDescription1),
            stringResource(StringIds.paymentAndBillingDescription2),
            stringResource(StringIds.paymentAndBillingDescription3),
            stringResource(StringIds.paymentAndBillingDescription4),
            stringResource(StringIds.paymentAndBillingDescription5),
            stringResource(StringIds.paymentAndBillingDescription6),
            stringResource(StringIds.paymentAndBillingDescription7),
            stringResource(StringIds.paymentAndBillingDescription8),
            stringResource(StringIds.paymentAndBillingDescription9),
            stringResource(StringIds.paymentAndBillingDescription10),
        ),
    )
}

@Composable
fun RefundCard() {
    // Supplies six refund description lines, starting collapsed.
    ExpandableCard(
        stringResource(StringIds.refundTitle),
        persistentListOf(
            stringResource(StringIds.refundDescription1),
            stringResource(StringIds.refundDescription2),
            stringResource(StringIds.refundDescription3),
            stringResource(StringIds.refundDescription4),
            stringResource(StringIds.refundDescription5),
            stringResource(StringIds.refundDescription6),
        ),
    )
}

@Composable
fun SubscriptionCard() {
    // Passes nine description lines and expanded = true, so this card is open on first display.
    ExpandableCard(
        stringResource(StringIds.subscriptionTitle),
        persistentListOf(
            stringResource(StringIds.subscriptionDescription1),
            stringResource(StringIds.subscriptionDescription2),
            stringResource(StringIds.subscriptionDescription3),
            stringResource(StringIds.subscriptionDescription4),
            stringResource(StringIds.subscriptionDescription5),
            stringResource(StringIds.subscriptionDescription6),
            stringResource(StringIds.subscriptionDescription7),
            stringResource(StringIds.subscriptionDescription8),
            stringResource(StringIds.subscriptionDescription9),
        ),
        expanded = true,
    )
}
