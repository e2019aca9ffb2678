/*
 * Builds Compose top app bars from an optional left button, a centre title or custom content, and
 * a list of right buttons. Each button is an AppBarButton, which pairs a composable content lambda
 * with an optional click handler; the subclasses fix that content to an icon or a text label. The
 * public bars route into BasicIconTypeAppBar or BasicTextTypeAppBar. BasicIconTypeAppBar lays the
 * parts out in a Row and pads centred content to balance the buttons. BasicTextTypeAppBar overlaps
 * three Boxes and pins the side buttons to the edges. Colours, text styles and spacing come from
 * WDS.
 */
package co.evlera.account.wds.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.w700Bold

/**
 * Groups the bar composables and button types under one name and holds no state of its own.
 */
object WDSNavigationBar {

    /**
     * Shows the back arrow, tinted with iconColor or, when that is null, with
     * WDS.color.iconDefault.
     */
    class BackButton(
        iconColor: Color? = null,
        override val onClick: (() -> Unit)? = null
    ) : AppBarButton(content = { BackIcon(iconColor) }, onClick = onClick)

    class CloseButton(
        override val onClick: (() -> Unit)? = null
    ) : AppBarButton(content = { CloseIcon() }, onClick = onClick)

    /**
     * Draws the close icon at 0.2 alpha. TitleCloseAppBar and CloseLeftTitleAppBar create it
     * without onClick, so a tap on it invokes nothing.
     */
    class DisabledCloseButton(
        override val onClick: (() -> Unit)? = null
    ) : AppBarButton(content = { CloseIcon(isEnabled = false) }, onClick = onClick)

    /**
     * Puts the back arrow on the left, the close icon on the right and the title in the middle.
     * The background is painted on the outer Box, so the caller's modifier applies to the whole
     * bar. Both callbacks default to empty lambdas rather than null.
     */
    @Composable
    fun BackTitleCloseAppBar(
        modifier: Modifier = Modifier,
        title: String,
        onClickBackLeft: (() -> Unit)? = {},
        onClickCloseRight: (() -> Unit)? = {}
    ) {
        Box(modifier = modifier.background(WDS.color.surfaceDefault)) {
            TitleIconTypeAppBar(
                button = BackButton(onClick = onClickBackLeft),
                title = title,
                buttons = listOf(CloseButton(onClickCloseRight))
            )
        }
    }

    /**
     * When showCloseButton is false, a dimmed close icon still fills the slot. This keeps
     * buttons.size at 1, so BasicIconTypeAppBar still gives the title a 40 dp start padding and it
     * does not shift.
     */
    @Composable
    fun TitleCloseAppBar(
        modifier: Modifier = Modifier,
        title: String,
        showCloseButton: Boolean = true,
        onClickCloseRight: (() -> Unit)? = {}
    ) {
        Box(modifier = modifier.background(WDS.color.surfaceDefault)) {
            TitleIconTypeAppBar(
                title = title,
                buttons = listOf(
                    if (showCloseButton) CloseButton(onClickCloseRight)
                    else DisabledCloseButton()
                )
            )
        }
    }

    /**
     * Passes no buttons, so buttons.size is 0 and no offset is added. The title centres across the
     * full width and is cut to one line with an ellipsis.
     */
    @Composable
    fun TitleAppBar(title: String, titleColor: Color = WDS.color.textDefault) {
        BasicIconTypeAppBar(
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = WDS.size.paddingBox100),
                        color = titleColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = WDS.textStyle.bodyLg700
                    )
                }
            }
        )
    }

    /**
     * Puts the close button on the left with no right buttons. BasicIconTypeAppBar therefore falls
     * to the else branch and pads the content's end by 40 dp to mirror it.
     */
    @Composable
    fun CloseLeftTitleAppBar(
        modifier: Modifier = Modifier,
        title: String,
        showCloseButton: Boolean = true,
        onClickCloseLeft: (() -> Unit)? = {}
    ) {
        Box(modifier = modifier.background(WDS.color.surfaceDefault)) {
            TitleIconTypeAppBar(
                button = if (showCloseButton) CloseButton(onClickCloseLeft) else DisabledCloseButton(),
                title = title
            )
        }
    }

    /**
     * Passes empty but non-null content, so the weighted middle Box still takes the free width and
     * pushes the close button to the right edge.
     */
    @Composable
    fun CloseNoTitleAppBar(
        onClickCloseRight: (() -> Unit)? = {}
    ) {
        BasicIconTypeAppBar(
            content = {},
            buttons = listOf(CloseButton(onClickCloseRight))
        )
    }

    /**
     * startContent and centerContent sit before and after the title in one Row, and endContent
     * goes below that Row in the Column. weight(1f, fill = false) lets the title shrink and
     * ellipsize only when the Row runs out of room, leaving the side content its space.
     */
    @Composable
    fun TitleIconTypeAppBar(
        button: AppBarButton? = null,
        title: String,
        titleColor: Color = WDS.color.textDefault,
        startContent: (@Composable RowScope.() -> Unit)? = null,
        centerContent: (@Composable RowScope.() -> Unit)? = null,
        endContent: (@Composable ColumnScope.() -> Unit)? = null,
        buttons: List<AppBarButton> = emptyList(),
        onClickTitle: (() -> Unit)? = null
    ) {
        BasicIconTypeAppBar(
            button = button,
            content = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The whole title row goes through wClickable even when onClickTitle is
                        // null; the handler then invokes nothing.
                        Row(
                            modifier = Modifier.wClickable { onClickTitle?.invoke() },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            startContent?.invoke(this)
                            Text(
                                text = title,
                                modifier = Modifier.weight(1f, fill = false),
                                color = titleColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = WDS.textStyle.bodyLg.w700Bold()
                            )
                            centerContent?.invoke(this)
                        }
                        // Here this is the Column's scope, which places endContent under the title
                        // row.
                        endContent?.invoke(this)
                    }
                }
            },
            buttons = buttons
        )
    }

    /**
     * Builds on BasicTextTypeAppBar. startContent is drawn after the title inside the Row, and
     * centerContent goes below the Row. endContent is a button pinned to the right edge.
     */
    @Composable
    fun TitleTextTypeAppBar(
        button: AppBarButton? = null,
        title: String,
        startContent: (@Composable RowScope.() -> Unit)? = null,
        centerContent: (@Composable ColumnScope.() -> Unit)? = null,
        endContent: AppBarButton? = null
    ) {
        BasicTextTypeAppBar(
            button = button,
            content = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = title,
                                modifier = Modifier.weight(1f, fill = false),
                                color = WDS.color.textDefault,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = WDS.textStyle.bodyLg.w700Bold()
                            )
                            startContent?.invoke(this)
                        }
                        centerContent?.invoke(this)
                    }
                }
            },
            endContent = endContent
        )
    }

    @Composable
    fun BasicIconTypeAppBar(
        modifier: Modifier? = null,
        button: AppBarButton? = null,
        content: (@Composable () -> Unit)? = null,
        contentAlignment: Alignment = Alignment.Center,
        buttons: List<AppBarButton> = emptyList()
    ) {
        // A non-null modifier replaces the default width, 48 dp height and padding entirely rather
        // than adding to them.
        Row(
            modifier = modifier ?: Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = WDS.size.paddingBox100),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left button's Box fills the bar's height, so the area passed to wClickable is as
            // tall as the bar.
            if (button != null) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wClickable { button.onClick?.invoke() },
                    contentAlignment = Alignment.Center
                ) {
                    button.content?.invoke()
                }
            }
            if (content != null) {
                val iconSize = 40.dp
                // weight(1f) gives the content all the width left after the side buttons.
                var contentModifier: Modifier = Modifier.weight(1f)
                // Pads the content so that horizontally centered content stays centered
                // between the left button and the right buttons.
                if (contentAlignment == Alignment.Center ||
                    contentAlignment == Alignment.TopCenter ||
                    contentAlignment == Alignment.BottomCenter
                ) {
                    if (button != null) {
                        // The sums assume each button is one 40 dp icon. With a left button, one
                        // right button already balances it. Two or three right buttons add one or
                        // two icon widths at the start plus paddingBox100 on both sides. Zero or
                        // more than three pads the end by 40 dp instead.
                        when (buttons.size) {
                            1 -> Unit
                            2 -> contentModifier = contentModifier
                                .padding(start = iconSize)
                                .padding(horizontal = WDS.size.paddingBox100)
                            3 -> contentModifier = contentModifier
                                .padding(start = iconSize * 2)
                                .padding(horizontal = WDS.size.paddingBox100)
                            else -> contentModifier = contentModifier.padding(end = iconSize)
                        }
                    } else {
                        // Without a left button, every right icon is matched at the start: 1, 2 or
                        // 3 buttons give 40, 80 or 120 dp. Zero or more than three add nothing.
                        when (buttons.size) {
                            1 -> contentModifier = contentModifier.padding(start = iconSize)
                            2 -> contentModifier = contentModifier
                                .padding(start = iconSize * 2)
                                .padding(horizontal = WDS.size.paddingBox100)
                            3 -> contentModifier = contentModifier
                                .padding(start = iconSize * 3)
                                .padding(horizontal = WDS.size.paddingBox100)
                        }
                    }
                }
                // contentAlignment then places the content inside this Box. Start- or end-aligned
                // content gets no balancing padding.
                Box(
                    modifier = contentModifier,
                    contentAlignment = contentAlignment
                ) {
                    content()
                }
            }
            if (buttons.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Reversed so the first list entry ends up rightmost; listOf(A, B) lays out B
                    // and then A.
                    buttons.reversed().forEach { rightButton ->
                        Box(
                            modifier = Modifier.wClickable { rightButton.onClick?.invoke() },
                            contentAlignment = Alignment.Center
                        ) {
                            rightButton.content?.invoke()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stacks three Boxes in one Box instead of using a Row. The middle content is inset by
     * paddingBox100 plus 80 dp on each side, so it stays centred whatever the side buttons hold.
     * The side buttons are aligned to the start and end edges.
     */
    @Composable
    private fun BasicTextTypeAppBar(
        button: AppBarButton? = null,
        content: (@Composable () -> Unit)? = null,
        contentAlignment: Alignment = Alignment.Center,
        endContent: AppBarButton? = null
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = WDS.size.paddingBox100)
        ) {
            // The Box is wrapped in wClickable even when button is null; a tap then invokes
            // nothing.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = WDS.size.paddingBox100)
                    .align(Alignment.CenterStart)
                    .wClickable { button?.onClick?.invoke() },
                contentAlignment = Alignment.CenterStart
            ) {
                button?.content?.invoke()
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = WDS.size.paddingBox100 + 80.dp),
                contentAlignment = contentAlignment
            ) {
                content?.invoke()
            }
            // Mirrors the start Box and reads both the content and the handler from endContent.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = WDS.size.paddingBox100)
                    .align(Alignment.CenterEnd)
                    .wClickable { endContent?.onClick?.invoke() },
                contentAlignment = Alignment.CenterEnd
            ) {
                endContent?.content?.invoke()
            }
        }
    }

    @Composable
    private fun BackIcon(color: Color? = null) {
        AppBarIcon(
            iconResId = WDSDrawableRes.icArrowLeftMedium,
            color = color ?: WDS.color.iconDefault
        )
    }

    /**
     * The disabled look only changes alpha (1.0 to 0.2); the tint stays the default icon colour.
     */
    @Composable
    private fun CloseIcon(isEnabled: Boolean = true) {
        AppBarIcon(
            iconResId = WDSDrawableRes.icCloseMedium,
            alpha = if (isEnabled) 1.0f else 0.2f
        )
    }

    /**
     * Wraps any drawable as a 40 dp tinted icon button and keeps iconResId readable as a property.
     */
    class UserButton(
        @DrawableRes val iconResId: Int,
        override val onClick: (() -> Unit)? = null
    ) : AppBarButton(content = { AppBarIcon(iconResId) }, onClick = onClick)

    /**
     * isEnabled only switches the label colour to statusInactiveGray. onClick is still passed
     * through unchanged.
     */
    open class AppBarTextButton(
        @StringRes textResId: Int,
        isEnabled: Boolean = true,
        override val onClick: (() -> Unit)? = null
    ) : AppBarButton(
        content = {
            Text(
                text = stringResource(textResId),
                color = if (isEnabled) WDS.color.textDefault else WDS.color.statusInactiveGray,
                style = WDS.textStyle.bodyLg
            )
        },
        onClick = onClick
    )

    open class AppBarCountTextButton(
        @StringRes textResId: Int,
        count: Int,
        isEnabled: Boolean = true,
        showCount: Boolean,
        override val onClick: (() -> Unit)? = null
    ) : AppBarButton(
        content = {
            val text = buildAnnotatedString {
                // The count prefix appears only when showCount is true and count is above zero. A
                // count of 3 gives a bold "3 " in textPrimary before the label, while 0 or a
                // negative count shows the label alone.
                if (showCount && count > 0) {
                    withStyle(SpanStyle(color = WDS.color.textPrimary, fontWeight = FontWeight.Bold)) {
                        append("$count ")
                    }
                }
                // The label is appended outside the styled span, so it takes the Text's colour and
                // bodyLg400 style.
                append(stringResource(textResId))
            }
            Text(
                text = text,
                color = if (isEnabled) WDS.color.textDefault else WDS.color.statusInactiveGray,
                style = WDS.textStyle.bodyLg400
            )
        },
        onClick = onClick
    )

    /**
     * Draws every icon at 40 dp, the width the padding sums in BasicIconTypeAppBar count on.
     * ColorFilter.tint recolours the whole drawable with color.
     */
    @Composable
    private fun AppBarIcon(
        @DrawableRes iconResId: Int,
        alpha: Float = 1.0f,
        color: Color = WDS.color.iconDefault
    ) {
        Image(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier.size(40.dp).alpha(alpha),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color)
        )
    }

    /**
     * content is drawn in the button's slot and onClick is called on tap. Either may be null, in
     * which case the bars draw or invoke nothing. Both are open so subclasses can redeclare
     * onClick as a constructor property.
     */
    open class AppBarButton(
        open val content: (@Composable () -> Unit)? = null,
        open val onClick: (() -> Unit)? = null
    )

}
