/*
 * Renders one row of a paged call list and builds its two time-related texts. callItems turns each
 * loaded Call from LazyPagingItems into a CallItemView call, mapping the item's fields to flat
 * parameters and wiring two callbacks: the row's modifier gets the item click and the thumbnail
 * gets the profile click. CallItemView places the thumbnail, optional lock and VOD overlays,
 * title, start time, status line and divider in one ConstraintLayout. It asks getStartedTime and
 * callStatus for the two texts, and both are composable because they read string resources.
 */
package calllist

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.designsystem.NetworkImage as PhoningAsyncImage
import androidx.compose.material3.HorizontalDivider
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexIcon as PhoningTintedIcon
import app.model.Call as CallItem
import app.model.LiveStatus as LiveStatus2
import app.resources.R
import app.theme.ZenvarexTheme as PhoningTheme
import app.theme.ZenvarexThemeTokens
import age.verification.Utils
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor

/**
 * Row height in dp, applied to every CallItemView, so all rows have the same fixed height.
 */
const val itemHeight = 80

/**
 * Thumbnail diameter in dp, shared by the image and the lock overlay so that the overlay covers
 * the image exactly.
 */
const val thumbnailSize = 60

/**
 * Taps on the thumbnail go to onClick, and taps elsewhere go to whatever clickable the caller put
 * on modifier, because the inner clickable receives the thumbnail's taps first.
 */
@Composable
private fun CallItemView(
    modifier: Modifier = Modifier,
    artistNickname: String,
    imageUrl: String,
    liveStatus: LiveStatus2,
    isLock: Boolean,
    isVod: Boolean,
    isJoinedLiveStream: Boolean,
    isPlayedVod: Boolean,
    startAt: Long,
    openableTime: Long,
    onClick: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .height(itemHeight.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    ) {
        val (
            ivImage,
            ivVod,
            titleRow,
            tvCallStertedTime,
            tvCallStatus,
            ivLock,
            ivPlayed,
            bottomLine
        ) = createRefs()

        // The packed chain keeps the title and the status line together as one block, centred
        // vertically in the row, instead of spreading them to the top and bottom.
        createVerticalChain(titleRow, tvCallStatus, chainStyle = ChainStyle.Packed)

        val colorScheme = ZenvarexThemeTokens.colors

        // Rebuilt when liveStatus, the colours or the click handler change, so the border,
        // background and click handler always match the current inputs.
        val imageModifier = remember(liveStatus, colorScheme, onClick) {
            // Order matters: border and background fill the full 60dp circle, then padding(4.dp)
            // shrinks the area so the clipped image sits inside a 4dp ring. That ring uses the key
            // colour while live and the avatar background otherwise.
            Modifier
                .constrainAs(ivImage) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .size(thumbnailSize.dp)
                .border(BorderStroke(1.dp, colorScheme.accent), CircleShape)
                .background(
                    if (liveStatus.isLive()) colorScheme.keyColor else colorScheme.avatarBackground,
                    CircleShape
                )
                .padding(4.dp)
                .clip(CircleShape)
                .clickable {
                    onClick.invoke()
                }
        }

        PhoningAsyncImage(
            modifier = imageModifier,
            url = imageUrl
        )

        // The overlay has the same size and 4dp padding as the image and is linked to it on all
        // four sides, so it covers exactly the clipped picture; it is declared after the image, so
        // it draws on top.
        if (isLock) {
            // Dimmed overlay with a lock icon on top of the thumbnail
            Box(
                modifier = Modifier
                    .size(thumbnailSize.dp)
                    .padding(4.dp)
                    .background(ZenvarexThemeTokens.colors.lockOverlay, CircleShape)
                    .constrainAs(ivLock) {
                        start.linkTo(ivImage.start)
                        top.linkTo(ivImage.top)
                        end.linkTo(ivImage.end)
                        bottom.linkTo(ivImage.bottom)
                    }
            ) {
                ZenvarexIcon(Modifier.align(Alignment.Center), R.drawable.ic_lock)
            }
        }

        // VOD badge pinned to the thumbnail's bottom-end corner.
        if (isVod) {
            ZenvarexIcon(
                Modifier.constrainAs(ivVod) {
                    end.linkTo(ivImage.end)
                    bottom.linkTo(ivImage.bottom)
                },
                R.drawable.ic_vod
            )
        }

        // The accent colour marks VOD rows and lives the user has joined; for example, isVod false
        // with isJoinedLiveStream true still gives accent.
        val titleColor = if (!isVod && !isJoinedLiveStream) {
            ZenvarexThemeTokens.colors.textPrimary
        } else {
            ZenvarexThemeTokens.colors.accent
        }

        Text(
            text = artistNickname,
            modifier = Modifier
                .constrainAs(titleRow) {
                    // The title's width is the space between the thumbnail plus 16dp and the
                    // start-time text minus 16dp, so a long nickname ends with an ellipsis instead
                    // of running under the time.
                    width = Dimension.fillToConstraints
                    start.linkTo(ivImage.end, margin = 16.dp)
                    end.linkTo(tvCallStertedTime.start, margin = 16.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(tvCallStatus.top)
                },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ZenvarexThemeTokens.typography.titleMedium1.copy(color = titleColor)
        )

        /**
         * 콜 시작 시간
         */
        Text(
            text = getStartedTime(startAt),
            modifier = Modifier
                .constrainAs(tvCallStertedTime) {
                    end.linkTo(parent.end)
                    // Baseline alignment keeps the time on the title's text line even though the
                    // two use different text styles.
                    baseline.linkTo(titleRow.baseline)
                },
            style = ZenvarexThemeTokens.typography.bodySmall1.copy(color = ZenvarexThemeTokens.colors.textSecondary)
        )

        /**
         * 콜 상태
         */
        Text(
            text = callStatus(isVod, openableTime),
            modifier = Modifier
                .constrainAs(tvCallStatus) {
                    // Starts at the same x as the title, so both lines of text are left-aligned.
                    start.linkTo(ivImage.end, margin = 16.dp)
                    top.linkTo(titleRow.bottom)
                    bottom.linkTo(parent.bottom)
                },
            style = ZenvarexThemeTokens.typography.bodyMedium1.copy(color = ZenvarexThemeTokens.colors.textSecondary)
        )

        // The played mark is shown only for VOD items.
        if (isVod && isPlayedVod) {
            // Sits at the row's right edge, with its bottom aligned to the status line's bottom.
            PhoningTintedIcon(
                Modifier.constrainAs(ivPlayed) {
                    end.linkTo(parent.end)
                    bottom.linkTo(tvCallStatus.bottom)
                },
                R.drawable.ic_played
            )
        }

        val dividerColor = ZenvarexThemeTokens.colors.divider
        HorizontalDivider(
            modifier = Modifier.constrainAs(bottomLine) {
                // The divider starts at the title's start, not the row's, so it runs under the
                // text only and leaves the thumbnail column open.
                width = Dimension.fillToConstraints
                start.linkTo(titleRow.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            color = dividerColor
        )
    }
}

@Preview
@Composable
fun PreviewLiveItemView() {
    PhoningTheme {
        // A startAt of 0 lies far in the past, so this preview goes through the full-date branch
        // of getStartedTime.
        CallItemView(
            artistNickname = "",
            imageUrl = "",
            liveStatus = LiveStatus2.entries.first(),
            isLock = false,
            isVod = false,
            isJoinedLiveStream = false,
            isPlayedVod = false,
            startAt = 0L,
            openableTime = 0L,
            onClick = {}
        )
    }
}

@Preview
@Composable
fun PreviewVodItemView() {
    PhoningTheme {
        // With isVod true, this preview shows the VOD badge and the accent title colour, and its
        // status line shows call_status_vod instead of a formatted duration.
        CallItemView(
            artistNickname = "",
            imageUrl = "",
            liveStatus = LiveStatus2.entries.first(),
            isLock = false,
            isVod = true,
            isJoinedLiveStream = false,
            isPlayedVod = false,
            startAt = 0L,
            openableTime = 0L,
            onClick = {}
        )
    }
}

// Extension function to add call items to a LazyListScope using LazyPagingItems
fun LazyListScope.callItems(
    lazyItems: LazyPagingItems<CallItem>,
    onOpenProfile: (Int, CallItem) -> Unit,
    onCallItemClick: (Int, CallItem) -> Unit
) {
    // Generate items using the provided LazyPagingItems instance, keyed by live id
    items(
        count = lazyItems.itemCount,
        key = lazyItems.itemKey { it.liveId }
    ) { index ->
        lazyItems[index]?.let { item ->
            // Fall back to the second image url when the first one is blank
            val imageUrl = item.avatar.ifBlank { null } ?: item.artistPhotoUrl
            // A row is emitted only for a loaded item: indexing lazyItems returns null for a
            // placeholder, and that slot then stays empty. Keys come from liveId, so two loaded
            // items with the same liveId would make the lazy list fail. The row click and the
            // thumbnail click get the same index and item but go to different callbacks.
            CallItemView(
                modifier = Modifier.clickable {
                    onCallItemClick(index, item)
                },
                artistNickname = item.artistNickname,
                imageUrl = imageUrl,
                liveStatus = item.liveStatus,
                isLock = item.isLock,
                isVod = item.isVod,
                isJoinedLiveStream = item.isJoinedLiveStream,
                isPlayedVod = item.isPlayedVod,
                startAt = item.startAt,
                // a live call's status line shows how long it has run
                openableTime = item.duration,
                onClick = {
                    onOpenProfile(index, item)
                }
            )
        }
    }
}

/**
 * For non-VOD calls the result is the value formatted by Utils.formatMillis; for VOD calls it is
 * the fixed VOD string. stringResource is read before remember because it is composable and cannot
 * run inside remember's calculation lambda. The result is recomputed only when isVod or
 * openableTime changes.
 */
@Composable
private fun callStatus(
    isVod: Boolean,
    openableTime: Long
): String {
    val vodStatus = stringResource(R.string.call_status_vod)
    return remember(isVod, openableTime) {
        if (!isVod) {
            Utils.formatMillis(openableTime.toInt())
        } else {
            vodStatus
        }
    }
}

/**
 * Turns a start timestamp in epoch milliseconds into display text. Only Long.MIN_VALUE skips the
 * calculation and returns the literal placeholder.
 */
@Composable
private fun getStartedTime(startAt: Long): String {
    return if (startAt > Long.MIN_VALUE) {
        // Relative time within the last day, yesterday's time, otherwise the full date
        val calendar = Calendar.getInstance()
        // Zeroing the hour, minute and second and then stepping back one day gives yesterday's
        // midnight, to the second; any startAt after it counts as yesterday.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val yesterday = calendar.timeInMillis

        val nowTime = Calendar.getInstance()
        // Age in whole seconds. A startAt in the future gives a negative value, which lands in the
        // first branch.
        val diffTime = (nowTime.timeInMillis - startAt) / 1000

        when {
            diffTime < 60L -> {
                stringResource(R.string.time_just_now)
            }

            // Example: a diffTime of 125 gives floor(125 / 60) = 2 with time_few_minutes_ago. From
            // 600 seconds on, the same division feeds time_minutes_ago instead.
            diffTime < 600L -> {
                stringResource(R.string.time_few_minutes_ago, floor(diffTime.toDouble() / 60).toInt())
            }

            diffTime < 3600L -> {
                stringResource(R.string.time_minutes_ago, floor(diffTime.toDouble() / 60).toInt())
            }

            // Example: a diffTime of 7300 gives floor(7300 / 3600) = 2 hours.
            diffTime < 86400L -> {
                stringResource(R.string.time_hours_ago, floor(diffTime.toDouble() / 3600).toInt())
            }

            // Reached only when the call is at least a day old. Example: now 10:00 and start 08:00
            // the previous day is 26 hours old but after yesterday's midnight, so it shows the
            // yesterday text with 08:00.
            yesterday < startAt -> {
                // Prefer the app-specific locale, falling back to the system default
                val locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
                stringResource(
                    R.string.time_yesterday,
                    Utils.formatDate(locale, startAt, "HH:mm"),
                )
            }

            else -> {
                // Anything that started before yesterday's midnight gets the full date and time in
                // this pattern, using the app locale if set.
                val locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
                Utils.formatDate(locale, startAt, "yyyy. MM. dd. HH:mm")
            }
        }
    } else {
        "HH:MM PM"
    }
}
