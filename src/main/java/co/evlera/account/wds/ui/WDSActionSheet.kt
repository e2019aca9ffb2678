/*
 * Provides the Compose building blocks of a bottom action sheet. ActionSheet hosts a Material3
 * ModalBottomSheet while state.show is true and caps the content height by screen orientation; the
 * other composables are rows and surfaces meant to go inside it. Content supplies the rounded
 * surface with an optional handle, and items such as MenuItem, SelectMenuItem, SwitchMenuItem,
 * TitleItem and DividerItem stack in its body column. VerticalScrollableContentWithButton splits a
 * body into a scrolling part and a fixed button below it. The items keep no state of their own:
 * selection, checked state and visibility come from the caller, who updates them in the click
 * callbacks.
 */
package co.evlera.account.wds.ui

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.w500Medium

/**
 * WDS Action Sheet 컴포넌트
 */
object WDSActionSheet {

    //region ActionSheet

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ActionSheet(
        state: WDSActionSheetStateBase,
        portraitTopPadding: Dp = 16.dp,
        dismissOnBackPress: Boolean = true,
        sheetGesturesEnabled: Boolean = true,
        maxHeightRatio: Float = 0.7f,
        onOutsideClick: (() -> Unit)? = null,
        onDismiss: () -> Unit,
        onShow: () -> Unit = {},
        content: @Composable () -> Unit
    ) {
        // Reads the screen height in dp from the current configuration; it is multiplied by
        // heightRatio to give the content's height cap.
        val screenHeight = LocalConfiguration.current.screenHeightDp.dp
        // Orientation picks both the height ratio and the top padding below, so rotating the
        // device recomposes the sheet with different limits.
        val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        // Only portrait applies maxHeightRatio; landscape always allows the full screen height.
        // For example, an 800dp portrait screen with the default 0.7 gives a 560dp cap.
        val heightRatio = if (isPortrait) maxHeightRatio else 1.0f
        // The padding sits outside the heightIn cap further down, so the sheet's box can be taller
        // than the cap by the top and bottom padding. With the defaults in portrait that is 560 +
        // 16 + 20 = 596dp on an 800dp screen.
        val contentPadding = PaddingValues(
            start = 10.dp,
            top = if (isPortrait) portraitTopPadding else 24.dp,
            end = 10.dp,
            bottom = 20.dp
        )
        // Visibility is driven only by state.show. Nothing here sets it to false, so onDismiss has
        // to update the caller's state or the sheet stays composed.
        if (state.show) {
            // onShow is called in the composable body, so it runs on every composition pass while
            // show is true, not once per opening.
            onShow()
            // skipPartiallyExpanded opens the sheet fully expanded with no half-height stop. The
            // transparent container, the null drag handle and the zero content insets leave all
            // the visible surface and spacing to the content, while statusBarsPadding keeps the
            // sheet below the status bar. sheetMaxWidth caps the width at 410dp on wide screens.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = Modifier.statusBarsPadding(),
                sheetMaxWidth = 410.dp,
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                properties = ModalBottomSheetDefaults.properties(shouldDismissOnBackPress = dismissOnBackPress),
                containerColor = Color.Transparent,
                scrimColor = WDS.color.surfaceBlack400aSame,
                dragHandle = null,
                contentWindowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
            ) {
                // sheetGesturesEnabled is used only to choose this layout and is not passed to
                // ModalBottomSheet. The outside-click layout is used only when gestures are off
                // and a handler is given; otherwise onOutsideClick is ignored.
                if (!sheetGesturesEnabled && onOutsideClick != null) {
                    // Fills the sheet area and turns taps anywhere outside the content into
                    // onOutsideClick. The content is pinned to the bottom centre so it sits where
                    // a sheet normally would.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .wClickable { onOutsideClick() },
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // Carries the same padding and height cap as the plain branch, so both
                        // layouts size the content identically.
                        Box(
                            modifier = Modifier
                                .padding(contentPadding)
                                .heightIn(max = screenHeight * heightRatio)
                                // Consumes clicks on the sheet so they don't reach the outside-click area
                                .wClickable {}
                        ) {
                            content()
                        }
                    }
                } else {
                    // Used when gestures are enabled or no outside handler is given; dismissal is
                    // then left to ModalBottomSheet and onDismiss.
                    Box(
                        modifier = Modifier
                            .padding(contentPadding)
                            .heightIn(max = screenHeight * heightRatio)
                    ) {
                        content()
                    }
                }
            }
        }
    }

    //endregion

    //region Grid Button Item

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun GridButtonItems(
        items: List<GridButtonItem>,
        onClick: (GridButtonItem) -> Unit
    ) {
        // FlowRow wraps the chips onto new lines when they exceed the width, with one spacing
        // between chips in a line and another between lines.
        FlowRow(
            modifier = Modifier.padding(horizontal = WDS.size.marginScreen200),
            horizontalArrangement = Arrangement.spacedBy(WDS.size.paddingBox100),
            verticalArrangement = Arrangement.spacedBy(WDS.size.paddingBox150)
        ) {
            // Each chip reports the whole item back through onClick; selection is not toggled
            // here, so the caller must rebuild the list with updated selected flags.
            items.forEach { item ->
                Row(
                    modifier = Modifier
                        .height(36.dp)
                        .border(
                            width = 1.dp,
                            color = if (item.selected) WDS.color.statusActivePrimary
                            else WDS.color.outlineDefault100a,
                            shape = RoundedCornerShape(WDS.size.radiusBox100)
                        )
                        .padding(horizontal = WDS.size.paddingBox200, vertical = WDS.size.paddingBox75)
                        .wClickable { onClick(item) },
                    horizontalArrangement = Arrangement.spacedBy(WDS.size.paddingBox50),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is loaded with ImageVector.vectorResource, so this resource must be
                    // a vector drawable. The other items here use painterResource instead.
                    item.leftIconResId?.let {
                        Image(
                            imageVector = ImageVector.vectorResource(it),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(WDS.color.iconDefault)
                        )
                    }
                    // A selected chip switches both the border and the text to the primary
                    // colours; unselected chips use the default outline and text colours.
                    Text(
                        text = item.text,
                        style = WDS.textStyle.bodyS500,
                        color = if (item.selected) WDS.color.textPrimary else WDS.color.textDefault
                    )
                }
            }
        }
    }

    //endregion

    //region Menu Items

    @Composable
    fun MenuItem(
        title: String,
        textColor: Color = WDS.color.textDefault,
        @DrawableRes leftIconResId: Int? = null,
        iconColor: Color = WDS.color.iconDefault,
        @DrawableRes rightIconResId: Int? = null,
        @DrawableRes trailingIconResId: Int? = null,
        trailingIconOffset: Dp = 0.dp,
        description: String = "",
        descriptionColor: Color = WDS.color.textPrimary,
        showArrow: Boolean = false,
        arrowColor: Color = WDS.color.iconDefault,
        onClick: () -> Unit
    ) {
        // Children are laid out in order: the optional left icon, the title group, and then a
        // weighted group that takes the rest of the width.
        Row(
            modifier = Modifier
                .background(WDS.color.surfaceDefault_4)
                .padding(vertical = WDS.size.paddingBox150, horizontal = WDS.size.paddingBox200)
                .wClickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is tinted with iconColor and followed by a fixed 12dp gap; when no icon is
            // given, the title starts at the row's padding.
            leftIconResId?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 12.dp),
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            // The title group is not weighted, so it is measured before the weighted description
            // group and can take width away from it when the title is long.
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false measures the title after the icons that follow it, so
                // those icons keep their space and the title takes only the width it needs from
                // what is left.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = textColor,
                    style = WDS.textStyle.bodyM.w500Medium()
                )
                // The right icon keeps its own drawable colours because no colour filter is
                // applied.
                rightIconResId?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.padding(start = WDS.size.paddingBox50)
                    )
                }
                // With a zero trailingIconOffset the icon gets a small start gap. With any other
                // value the icon is shifted by that offset instead, which moves where it is drawn
                // without changing the space it takes in the row.
                trailingIconResId?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.conditional(
                            trailingIconOffset == 0.dp,
                            { padding(start = WDS.size.paddingBox25) },
                            { offset(x = trailingIconOffset) }
                        )
                    )
                }
            }
            // weight(1f) gives this group all the width left after the icon and the title group,
            // and Arrangement.End pushes the description and arrow to the right edge.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = WDS.size.paddingBox150),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty description is skipped entirely, which is how the default of "" hides
                // it. A shown description is end-aligned and cut off with an ellipsis after two
                // lines.
                if (description.isNotEmpty()) {
                    Text(
                        text = description,
                        modifier = Modifier.padding(bottom = 3.dp),
                        color = descriptionColor,
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = WDS.textStyle.bodyS
                    )
                }
                // The arrow uses the shared arrow-right drawable tinted with arrowColor, and it
                // comes after the description.
                if (showArrow) {
                    Image(
                        painter = painterResource(WDSDrawableRes.icArrowRightEnXsmall),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(arrowColor)
                    )
                }
            }
        }
    }

    /**
     * leftIconSize has no default and must be passed even when there is no left icon, since it
     * only takes effect when an icon is shown.
     */
    @Composable
    fun TitleDescriptionMenuItem(
        @DrawableRes leftIconResId: Int? = null,
        leftIconSize: Dp,
        leftIconColor: Color? = null,
        title: String,
        titleColor: Color = WDS.color.textDefault,
        descriptionText: String,
        descriptionColor: Color = WDS.color.fixedTextGray500,
        showArrow: Boolean = false,
        arrowColor: Color = WDS.color.iconDefault,
        rightContent: (@Composable RowScope.() -> Unit)? = null,
        onClick: () -> Unit
    ) {
        // Unlike MenuItem, this row sets no background, so whatever surface is behind it shows
        // through.
        Row(
            modifier = Modifier
                .padding(vertical = WDS.size.paddingBox150, horizontal = WDS.size.paddingBox200)
                .wClickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is tinted only when leftIconColor is given; with null it draws in its own
            // drawable colours. The spacer after it exists only with the icon, so the text starts
            // at the padding when there is none.
            leftIconResId?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(leftIconSize),
                    colorFilter = leftIconColor?.let { color -> ColorFilter.tint(color) }
                )
                Spacer(modifier = Modifier.width(WDS.size.paddingBox150))
            }
            // The weighted text column takes all the width not used by the icon, the arrow and
            // rightContent, and pushes those to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = titleColor, style = WDS.textStyle.bodyM.w500Medium())
                Spacer(modifier = Modifier.height(WDS.size.paddingBox25))
                Text(
                    text = descriptionText,
                    modifier = Modifier.padding(end = WDS.size.paddingBox150),
                    color = descriptionColor,
                    style = WDS.textStyle.bodyXs
                )
            }
            // When both are given, the arrow comes before rightContent.
            if (showArrow) {
                Image(
                    painter = painterResource(WDSDrawableRes.icArrowRightEnXsmall),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(arrowColor)
                )
            }
            // rightContent runs in this RowScope, so it can use row modifiers such as weight and
            // align.
            rightContent?.invoke(this)
        }
    }

    /**
     * map supplies the inline content for the AnnotatedString title. Placeholders added to the
     * title with an id are drawn with the map entry under the same key, and ids with no entry draw
     * nothing.
     */
    @Composable
    fun AnnotatedMenuItem(
        title: AnnotatedString,
        map: Map<String, InlineTextContent> = emptyMap(),
        textColor: Color = WDS.color.textDefault,
        @DrawableRes leftIconResId: Int? = null,
        iconColor: Color = WDS.color.iconDefault,
        description: String = "",
        descriptionColor: Color = WDS.color.textPrimary,
        showArrow: Boolean = false,
        arrowColor: Color = WDS.color.iconDefault,
        onClick: () -> Unit
    ) {
        // Has the same outer structure as MenuItem, except that the title group is weighted, so
        // the description and arrow stay pinned to the right.
        Row(
            modifier = Modifier
                .background(WDS.color.surfaceDefault_4)
                .padding(vertical = WDS.size.paddingBox150, horizontal = WDS.size.paddingBox200)
                .wClickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is tinted with iconColor and followed by the same fixed 12dp gap as
            // MenuItem.
            leftIconResId?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 12.dp),
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            // The title group takes all the width left after the icon, description and arrow.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fill = false lets a short title take less than the full weighted width.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(bottom = 3.dp)
                        .weight(1f, fill = false),
                    color = textColor,
                    inlineContent = map,
                    style = WDS.textStyle.bodyM.w500Medium()
                )
            }
            // The description here has no line limit or ellipsis, unlike MenuItem, so a long
            // description wraps and makes the row taller.
            if (description.isNotEmpty()) {
                Text(
                    text = description,
                    modifier = Modifier.padding(bottom = 3.dp),
                    color = descriptionColor,
                    style = WDS.textStyle.bodyS
                )
            }
            // The arrow sits after the description at the right edge.
            if (showArrow) {
                Image(
                    painter = painterResource(WDSDrawableRes.icArrowRightEnXsmall),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(arrowColor)
                )
            }
        }
    }

    //endregion

    //region Switch, Radio Menu Items

    @Composable
    fun RadioMenuItem(title: String, selected: Boolean = false, onClick: () -> Unit) {
        // The whole row, padding included, is one click target; onClick gets no value, so the
        // caller flips selected itself.
        Row(
            modifier = Modifier
                .background(WDS.color.surfaceDefault_4)
                .padding(vertical = WDS.size.paddingBox150, horizontal = WDS.size.paddingBox200)
                .wClickable { onClick() }
        ) {
            // weight(1f) makes the title fill the row, which pushes the radio button to the right
            // edge.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                color = WDS.color.textDefault,
                style = WDS.textStyle.bodyM.w500Medium()
            )
            // The radio button is always passed active = true and only mirrors selected; all
            // clicks go through the row.
            WDSRadioButton(checked = selected, active = true)
        }
    }

    /**
     * Mirror of RadioMenuItem, with the radio button on the left and a spacer between it and the
     * title.
     */
    @Composable
    fun LeftRadioMenuItem(title: String, selected: Boolean = false, onClick: () -> Unit) {
        // The whole row is one click target here, the same as in RadioMenuItem.
        Row(
            modifier = Modifier
                .background(WDS.color.surfaceDefault_4)
                .padding(vertical = WDS.size.paddingBox150, horizontal = WDS.size.paddingBox200)
                .wClickable { onClick() }
        ) {
            // The radio button is placed first and reflects selected; the title fills the
            // remaining width after the spacer.
            WDSRadioButton(checked = selected, active = true)
            Spacer(modifier = Modifier.width(WDS.size.paddingBox150))
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                color = WDS.color.textDefault,
                style = WDS.textStyle.bodyM.w500Medium()
            )
        }
    }

    /**
     * annotatedTitle takes precedence over title when both are given. title defaults to "", so
     * leaving both out shows an empty title line.
     */
    @Composable
    fun SelectMenuItem(
        title: String = "",
        annotatedTitle: AnnotatedString? = null,
        inlineContent: Map<String, InlineTextContent> = emptyMap(),
        description: String? = null,
        @DrawableRes descriptionIconResId: Int? = null,
        selectedTitleColor: Color = WDS.color.textPrimary,
        descriptionColor: Color = WDS.color.fixedTextGray500,
        topPadding: Dp = WDS.size.paddingBox150,
        bottomPadding: Dp = WDS.size.paddingBox150,
        spacing: Dp = WDS.size.paddingBox150,
        descriptionTopPadding: Dp = WDS.size.paddingBox0,
        descriptionBottomPadding: Dp = WDS.size.paddingBox0,
        @DrawableRes titleIconResId: Int? = null,
        selected: Boolean = false,
        rightText: String? = null,
        disabled: Boolean = false,
        onClick: () -> Unit
    ) {
        // disabled feeds only the alpha here, which dims the background and all content to 20%
        // opacity.
        Row(
            modifier = Modifier
                // Dims the whole item when disabled
                .conditional(disabled, { alpha(0.2f) })
                .background(WDS.color.surfaceDefault_4)
                .padding(horizontal = WDS.size.paddingBox200),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only this column carries the click handler, so taps on rightText or the check mark
            // to its right do not call onClick. Its vertical padding comes from topPadding and
            // bottomPadding, and spacing separates the title row from the description row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = topPadding, bottom = bottomPadding)
                    .wClickable { onClick() },
                verticalArrangement = Arrangement.spacedBy(spacing)
            ) {
                // Holds the title and the optional title icon on one line.
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Only the annotated title is limited to two lines; the plain title wraps
                    // freely.
                    if (annotatedTitle != null) {
                        // The title fills the row only when the item is selected and has no title
                        // icon. For example, selected with a null titleIconResId applies
                        // weight(1f), while an unselected item or one with an icon keeps the title
                        // at its natural width.
                        Text(
                            text = annotatedTitle,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .conditional(selected && titleIconResId == null, { weight(1f) }),
                            color = if (selected) selectedTitleColor else WDS.color.textDefault,
                            maxLines = 2,
                            inlineContent = inlineContent,
                            style = WDS.textStyle.bodyM.w500Medium()
                        )
                    } else {
                        // Follows the same colour and weight rules as the annotated branch.
                        Text(
                            text = title,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .conditional(selected && titleIconResId == null, { weight(1f) }),
                            color = if (selected) selectedTitleColor else WDS.color.textDefault,
                            style = WDS.textStyle.bodyM.w500Medium()
                        )
                    }
                    // The title icon follows the title directly with a small gap and is not
                    // tinted.
                    titleIconResId?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = WDS.size.paddingBox50)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
                // The whole description row is skipped when description is null; an empty string
                // still adds a row and the spacing above it.
                description?.let {
                    Row {
                        // The description icon is shown only when a description is present as
                        // well.
                        if (descriptionIconResId != null) {
                            Image(
                                painter = painterResource(descriptionIconResId),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = WDS.size.paddingBox50)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                        // The description's own padding comes on top of the column's spacing.
                        Text(
                            text = it,
                            modifier = Modifier.padding(top = descriptionTopPadding, bottom = descriptionBottomPadding),
                            color = descriptionColor,
                            style = WDS.textStyle.bodyXs
                        )
                    }
                }
            }
            // rightText sits outside the clickable column and uses descriptionColor.
            rightText?.let {
                Text(
                    text = it,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = descriptionColor,
                    style = WDS.textStyle.bodyS.w500Medium()
                )
            }
            // A selected item shows a 20dp check mark tinted with the primary icon colour at the
            // far right.
            if (selected) {
                Image(
                    painter = painterResource(WDSDrawableRes.icCheckMedium),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = WDS.size.paddingBox150)
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(WDS.color.iconPrimary)
                )
            }
        }
    }

    /**
     * This overload is told apart from the one above by its required leftContent, which runs in
     * the RowScope so the caller can size or align it.
     */
    @Composable
    fun SelectMenuItem(
        leftContent: @Composable RowScope.() -> Unit,
        title: String,
        selected: Boolean = false,
        onClick: () -> Unit
    ) {
        // Here the whole padded row is the click target, unlike the other overload, where only the
        // text column is.
        Row(
            modifier = Modifier
                .padding(vertical = WDS.size.paddingBox150, horizontal = WDS.size.paddingBox200)
                .wClickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // leftContent is placed before the title with no built-in gap, so any spacing has to
            // come from the caller's content.
            leftContent()
            // The weighted title fills the width between leftContent and the check mark.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                color = if (selected) WDS.color.textPrimary else WDS.color.textDefault,
                style = WDS.textStyle.bodyM.w500Medium()
            )
            // Uses the same check mark as the other SelectMenuItem.
            if (selected) {
                Image(
                    painter = painterResource(WDSDrawableRes.icCheckMedium),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = WDS.size.paddingBox150)
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(WDS.color.iconPrimary)
                )
            }
        }
    }

    /**
     * textColor colours only the description; the title always uses the default text colour.
     */
    @Composable
    fun SwitchMenuItem(
        title: String,
        @DrawableRes leftIconResId: Int? = null,
        checked: Boolean = false,
        description: String? = null,
        descriptionTextStyle: TextStyle = WDS.textStyle.bodyS,
        textColor: Color = WDS.color.textGray700,
        onClick: (Boolean) -> Unit
    ) {
        // The description sits above the switch row inside a shared background.
        Box(modifier = Modifier.background(WDS.color.surfaceDefault_4)) {
            Column {
                // A null description adds nothing; an empty string still adds its bottom padding.
                description?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(
                            start = WDS.size.paddingBox200,
                            end = WDS.size.paddingBox200,
                            bottom = WDS.size.paddingBox100
                        ),
                        color = textColor,
                        style = descriptionTextStyle
                    )
                }
                // Without an icon, the title gets paddingBox250 of start padding. With an icon the
                // padding is 0, because the icon's own 18dp start and 12dp end padding provide the
                // gap instead.
                val titleStartPadding = if (leftIconResId == null) WDS.size.paddingBox250 else 0.dp
                // Keeps the switch row at least 48dp tall and lets it grow with multi-line titles.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 48.dp)
                        .padding(end = WDS.size.paddingBox250),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is fixed at 24dp and tinted with the default icon colour.
                    leftIconResId?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 18.dp, end = 12.dp)
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(WDS.color.iconDefault)
                        )
                    }
                    // The weighted title fills the width and pushes the switch to the right edge.
                    Text(
                        text = title,
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f)
                            .padding(start = titleStartPadding, end = WDS.size.paddingBox250),
                        color = WDS.color.textDefault,
                        style = WDS.textStyle.bodyM.w500Medium()
                    )
                    // onClick goes to the switch as its change callback, so it gets the Boolean
                    // the switch reports. The row itself has no click handler, so only the switch
                    // reacts to taps.
                    WDSSwitch(
                        checked = checked,
                        onCheckedChange = onClick
                    )
                }
            }
        }
    }

    //endregion

    //region Content & Items

    @Composable
    fun Content(
        modifier: Modifier = Modifier,
        showHandle: Boolean = false,
        backgroundColor: Color = WDS.color.surfaceDefault_4,
        body: @Composable ColumnScope.() -> Unit = {}
    ) {
        // clip comes before background so the fill follows the rounded corners. When this is
        // placed in ActionSheet, whose container is transparent, this rounded surface is what
        // shows as the sheet.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(WDS.size.radiusBox200))
                .background(backgroundColor)
                .padding(bottom = WDS.size.paddingBox200)
        ) {
            // A handle is drawn only when showHandle is true, as a centred 40x4dp pill; otherwise
            // a 16dp spacer keeps the body off the top edge.
            if (showHandle) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Box(
                        modifier = Modifier
                            .padding(vertical = WDS.size.paddingBox150)
                            .size(40.dp, 4.dp)
                            .clip(RoundedCornerShape(100.dp))
                            .background(WDS.color.surfaceGray100_2)
                            .align(Alignment.Center)
                    )
                }
            } else {
                // The spacer keeps the top gap similar in size whether or not a handle is shown.
                Spacer(modifier = Modifier.height(16.dp))
            }
            // body runs in this ColumnScope, so items are stacked vertically in the order the
            // caller gives them.
            body()
        }
    }

    /**
     * Looks like a search field but holds no text input: it shows hintText in a grey colour and
     * reports taps through onClick.
     */
    @Composable
    fun DummySearchItem(hintText: String, onClick: () -> Unit) {
        // The outer Box adds padding around the pill, so taps on the padding fall outside the
        // clickable row.
        Box(
            modifier = Modifier.padding(horizontal = WDS.size.paddingBox200, vertical = WDS.size.paddingBox75)
        ) {
            // The CircleShape background turns the 36dp-high row into a rounded pill.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .background(WDS.color.surfaceDefaultgray50, CircleShape)
                    .padding(horizontal = WDS.size.paddingBox150)
                    .wClickable { onClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 16dp search icon has 8dp padding on every side, so it occupies 32dp in the
                // row.
                Image(
                    painter = painterResource(WDSDrawableRes.icSearchXsmall),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(16.dp),
                    colorFilter = ColorFilter.tint(WDS.color.iconDefault)
                )
                // Adds a small gap between the icon and the hint text.
                Spacer(modifier = Modifier.width(WDS.size.paddingBox50))
                // The weighted hint text fills the remaining width of the pill.
                Text(
                    text = hintText,
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    style = WDS.textStyle.bodyS,
                    color = WDS.color.textGray400
                )
            }
        }
    }

    /**
     * An empty list draws only the padded background column.
     */
    @Composable
    fun DescriptionListItem(
        descriptionList: List<String>,
        textStyle: TextStyle = WDS.textStyle.captionM,
        textColor: Color = WDS.color.textGray600
    ) {
        // The background and padding wrap the whole list, not each bullet.
        Column(
            modifier = Modifier
                .background(WDS.color.surfaceDefault_4)
                .padding(horizontal = WDS.size.paddingBox200, vertical = WDS.size.paddingBox100)
        ) {
            // Each string becomes a row with a bullet dot and its text.
            descriptionList.forEach { item ->
                Row(modifier = Modifier.padding(vertical = WDS.size.paddingBox50)) {
                    // The 3dp dot, pushed down 6.5dp from the top of the row, is meant to sit
                    // beside the first text line. It takes textColor, so the bullets always match
                    // the text.
                    Box(
                        modifier = Modifier
                            .padding(top = 6.5.dp)
                            .size(3.dp)
                            .clip(CircleShape)
                            .background(textColor)
                            .align(Alignment.Top)
                    )
                    // Sets the gap between the dot and the text.
                    Spacer(modifier = Modifier.width(WDS.size.paddingBox100))
                    // Long items wrap under their own text, not under the dot, because the Text is
                    // the row's last child.
                    Text(text = item, color = textColor, style = textStyle)
                }
            }
        }
    }

    /**
     * Only horizontal and bottom padding are applied, so the text sits directly under whatever
     * comes above it.
     */
    @Composable
    fun DescriptionItem(
        description: String,
        textStyle: TextStyle = WDS.textStyle.bodyS,
        textColor: Color = WDS.color.textGray700,
        horizontalPadding: Dp = WDS.size.paddingBox200,
        textAlign: TextAlign = TextAlign.Start
    ) {
        // The Box supplies the surface colour behind the text.
        Box(modifier = Modifier.background(WDS.color.surfaceDefault_4)) {
            // The two padding calls stack: horizontalPadding on both sides, then paddingBox100
            // below.
            Text(
                text = description,
                modifier = Modifier
                    .padding(horizontal = horizontalPadding)
                    .padding(bottom = WDS.size.paddingBox100),
                color = textColor,
                textAlign = textAlign,
                style = textStyle
            )
        }
    }

    /**
     * annotatedTitle takes precedence over title; titleStyle and titleColor apply only to the
     * plain title.
     */
    @Composable
    fun TitleItem(
        title: String = "",
        titleStyle: TextStyle = WDS.textStyle.bodyLg700,
        titleColor: Color = WDS.color.textDefault,
        annotatedTitle: AnnotatedString? = null,
        maxLines: Int = 2,
        @DrawableRes titleIconResId: Int? = null,
        onTitleIconClick: () -> Unit = {},
        @DrawableRes trailingIconResId: Int? = null,
        onTrailingClick: () -> Unit = {}
    ) {
        // The end padding is smaller than the start padding; the 36dp trailing box adds its own
        // space on the right.
        Row(
            modifier = Modifier
                .background(WDS.color.surfaceDefault_4)
                .padding(vertical = WDS.size.paddingBox150)
                .padding(start = WDS.size.paddingBox200, end = WDS.size.paddingBox100),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted group keeps the trailing button at the right edge; a long title is cut
            // off with an ellipsis after maxLines lines.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Text returns Unit, so the let block is non-null whenever annotatedTitle is set,
                // and the plain title is shown only when annotatedTitle is null. The annotated
                // text gets no colour or style here, so it relies on its own spans and the default
                // text style.
                annotatedTitle?.let {
                    Text(text = it, overflow = TextOverflow.Ellipsis, maxLines = maxLines)
                } ?: Text(
                    text = title,
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = titleStyle
                )
                // The title icon is a 16dp tap target of its own and calls onTitleIconClick,
                // separate from the trailing button.
                titleIconResId?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = WDS.size.paddingBox50)
                            .size(16.dp)
                            .wClickable { onTitleIconClick() },
                        colorFilter = ColorFilter.tint(WDS.color.iconGray400)
                    )
                }
            }
            // The trailing icon is drawn at 20dp inside a 36dp box, and the whole box is the tap
            // target for onTrailingClick.
            trailingIconResId?.let {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .wClickable { onTrailingClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // The trailing icon is tinted with the default icon colour.
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(WDS.color.iconDefault)
                    )
                }
            }
        }
    }

    /**
     * The padding goes on both sides, so the divider takes thickness + 2 × padding of height: 1 +
     * 2 × paddingBox100 with the defaults.
     */
    @Composable
    fun DividerItem(
        padding: Dp = WDS.size.paddingBox100,
        color: Color = WDS.color.outlineDefault50a,
        thickness: Dp = 1.dp
    ) {
        // The divider spans the full width of its parent, with no horizontal inset.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = padding),
            thickness = thickness,
            color = color
        )
    }

    //endregion

    //region VerticalScrollableContentWithButton

    @Composable
    fun VerticalScrollableContentWithButton(
        modifier: Modifier = Modifier,
        bodySlot: @Composable ColumnScope.() -> Unit,
        button: @Composable ColumnScope.() -> Unit
    ) {
        // rememberScrollState keeps the scroll position across recompositions of this item.
        val scrollState = rememberScrollState()
        // Column measures the unweighted button first, so it always keeps its height and the body
        // gets what is left.
        Column(modifier = modifier) {
            // weight with fill = false lets the body be only as tall as its content. It shrinks
            // and scrolls only when content and button together would be taller than the space.
            Box(modifier = Modifier.weight(1f, fill = false)) {
                // Only the body scrolls; the fade and the button stay fixed.
                Column(modifier = Modifier.verticalScroll(scrollState)) {
                    // bodySlot runs in the scrolling column's scope.
                    bodySlot()
                    // The trailing spacer lets the last body content scroll up past the 24dp fade,
                    // so it is not left under the gradient.
                    Spacer(modifier = Modifier.height(WDS.size.paddingBox300))
                }
                // Fades the bottom edge of the scrollable body into the background
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp)
                        .background(
                            Brush.verticalGradient(listOf(Color.Transparent, WDS.color.surfaceDefault_4))
                        )
                        .align(Alignment.BottomCenter)
                )
            }
            // button comes below the scrolling area, outside the scroll, so it stays visible at
            // any scroll position.
            button()
        }
    }

    //endregion
}
