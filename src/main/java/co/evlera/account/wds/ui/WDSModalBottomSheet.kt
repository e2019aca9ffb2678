/*
 * Provides a themed modal bottom sheet and the rows and body container placed inside it, with
 * sizes, colors and text styles taken from WDS. BottomSheet shows a Material 3 ModalBottomSheet
 * only while the given state reports show. It wraps the caller's content in a column padded for
 * the navigation bar. Content gives that body a rounded-top background with vertical spacing, and
 * TitleItem and MenuItem render clickable text rows within it. A dismiss request is only reported
 * through onDismiss; the sheet leaves composition once state.show turns false.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import co.evlera.account.wds.WDS
import co.evlera.account.wds.w500Medium
import co.evlera.account.wds.w700Bold

/**
 * Groups the sheet composables under one name and holds no state of its own.
 */
object WDSModalBottomSheet {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun BottomSheet(
        modifier: Modifier = Modifier,
        state: WDSModalBottomSheetStateBase,
        transparent: Boolean = true,
        expanded: Boolean = true,
        onDismiss: () -> Unit,
        content: @Composable () -> Unit,
    ) {
        // When show is false nothing is composed, so the sheet state remembered below is dropped
        // and a fresh one is created each time show becomes true again.
        if (state.show) {
            // skipPartiallyExpanded leaves only the hidden and fully expanded positions.
            // confirmValueChange returns expanded for every proposed change, so with expanded
            // false the sheet refuses all value changes, such as a swipe to hide. The back key
            // dismisses only when transparent is true. The empty dragHandle removes the handle,
            // and width is capped at 410dp.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = modifier,
                sheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = true,
                    confirmValueChange = { expanded },
                ),
                sheetMaxWidth = 410.dp,
                shape = RoundedCornerShape(
                    topStart = WDS.size.radiusBox200,
                    topEnd = WDS.size.radiusBox200,
                ),
                containerColor = WDS.color.surfaceDefault_4,
                scrimColor = WDS.color.surfaceBlack400aSame,
                dragHandle = {},
                // No top or bottom insets; the content pads itself for the navigation bar
                contentWindowInsets = { WindowInsets(top = 0.dp, bottom = 0.dp) },
                properties = ModalBottomSheetDefaults.properties(shouldDismissOnBackPress = transparent),
                content = {
                    Column(
                        modifier = Modifier.navigationBarsPadding(),
                    ) {
                        content()
                    }
                },
            )
        }
    }

    /**
     * Heading row whose plain title is centered, wraps to at most two lines and uses titleStyle
     * and titleStyleColor.
     */
    @Composable
    fun TitleItem(
        title: String = "",
        titleStyle: TextStyle = WDS.textStyle.bodyLg.w700Bold(),
        titleStyleColor: Color = WDS.color.textDefault,
        titleColor: AnnotatedString? = null,
        onClick: () -> Unit = {},
    ) {
        // Padding comes before wClickable in the modifier chain, so the click handler sits on the
        // area inside the padding.
        Box(
            modifier = Modifier
                .padding(
                    horizontal = WDS.size.paddingBox250,
                    vertical = WDS.size.paddingBox150,
                )
                .wClickable(onClick = { onClick() }),
            contentAlignment = Alignment.Center,
        ) {
            // Annotated text takes precedence over the plain title
            titleColor?.let {
                // The annotated variant passes no style, color or alignment, so its look comes
                // from the AnnotatedString's spans over the ambient text style, and it is cut to
                // one line. Text returns Unit, so let never yields null here, and the elvis branch
                // runs only when titleColor is null.
                Text(
                    it,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            } ?: Text(
                title,
                modifier = Modifier.fillMaxWidth(),
                color = titleStyleColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleStyle,
            )
        }
    }

    /**
     * Same structure as TitleItem, but with a medium body style and no center alignment, so the
     * plain title starts at the leading edge.
     */
    @Composable
    fun MenuItem(
        title: String = "",
        titleStyle: TextStyle = WDS.textStyle.bodyM.w500Medium(),
        titleStyleColor: Color = WDS.color.textDefault,
        titleColor: AnnotatedString? = null,
        onClick: () -> Unit = {},
    ) {
        Box(
            modifier = Modifier
                .padding(
                    horizontal = WDS.size.paddingBox250,
                    vertical = WDS.size.paddingBox150,
                )
                .wClickable(onClick = { onClick() }),
            contentAlignment = Alignment.Center,
        ) {
            // Annotated text takes precedence over the plain title
            titleColor?.let {
                // As in TitleItem, annotated text is limited to one line and ignores titleStyle
                // and titleStyleColor.
                Text(
                    it,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            } ?: Text(
                title,
                modifier = Modifier.fillMaxWidth(),
                color = titleStyleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleStyle,
            )
        }
    }

    /**
     * Body container for sheet content; with the defaults it adds 20dp above and 20dp below the
     * content.
     */
    @Composable
    fun Content(
        backgroundColor: Color = WDS.color.surfaceDefault,
        paddingTop: Dp = 20.dp,
        paddingBottom: Dp = 20.dp,
        content: @Composable () -> Unit = {},
    ) {
        // clip precedes background, so the fill is drawn inside the rounded-top shape; swapping
        // them would paint square corners outside the clip.
        Column(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = WDS.size.radiusBox200,
                        topEnd = WDS.size.radiusBox200,
                    ),
                )
                .background(backgroundColor),
        ) {
            // The gaps are spacers inside the clipped, colored column, so they show
            // backgroundColor. With the defaults the column is the content height plus 40dp.
            Spacer(modifier = Modifier.height(paddingTop))
            content()
            Spacer(modifier = Modifier.height(paddingBottom))
        }
    }
}
