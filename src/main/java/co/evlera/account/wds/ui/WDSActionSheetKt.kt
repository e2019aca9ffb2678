package co.evlera.account.wds.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import co.evlera.account.wds.WDS

/**
 * LazyList에 WDSActionSheet.MenuItem 추가
 *
 * @param title 라벨
 *
 * @param titleRes 라벨 리소스 ID
 *
 * @param annotated 라벨 어노테이션 적용
 *
 * @param inlineContent 라벨 어노테이션에 적용할 Composable Inline Content
 *
 * @param color 라벨 색상
 *
 * @param startIcon 좌측 아이콘 리소스 ID
 *
 * @param endIcon 우측 아이콘 리소스 ID
 *
 * @param trailing 우측 보조 텍스트
 *
 * @param trailingColor 우측 보조 텍스트 색상
 *
 * @param onClick 클릭 이벤트
 */
fun LazyListScope.actionSheetMenuItem(
    title: String? = null,
    @StringRes titleRes: Int = 0,
    annotated: AnnotatedString? = null,
    inlineContent: Map<String, InlineTextContent>? = null,
    color: Color = Color.Unspecified,
    @DrawableRes startIcon: Int? = null,
    @DrawableRes endIcon: Int? = null,
    trailing: String? = "",
    trailingColor: Color = Color.Unspecified,
    onClick: () -> Unit
) {
    // The annotated row is used only when both annotated and inlineContent are non-null. Otherwise
    // annotated is ignored, and the plain row below is built from title or titleRes. endIcon is
    // not passed in this branch.
    if (annotated != null && inlineContent != null) {
        item {
            WDSActionSheet.AnnotatedMenuItem(
                title = annotated,
                map = inlineContent,
                textColor = color,
                leftIconResId = startIcon,
                description = trailing.orEmpty(),
                descriptionColor = trailingColor.takeOrElse { WDS.color.textGray500 },
                onClick = onClick,
            )
        }
    } else {
        item {
            // title wins over titleRes. When title is null, titleRes must be a real string
            // resource, because stringResource cannot resolve the default 0.
            WDSActionSheet.MenuItem(
                title = title ?: stringResource(id = titleRes),
                textColor = color,
                leftIconResId = startIcon,
                rightIconResId = endIcon,
                description = trailing.orEmpty(),
                descriptionColor = trailingColor.takeOrElse { WDS.color.textGray500 },
                onClick = onClick,
            )
        }
    }
}

/**
 * LazyList에 WDSActionSheet.SelectMenuItem 추가
 *
 * @param title 라벨
 *
 * @param titleRes 라벨 리소스 ID
 *
 * @param annotated 라벨 어노테이션 적용
 *
 * @param inlineContent 라벨 어노테이션에 적용할 Composable Inline Content
 *
 * @param description 부제목
 *
 * @param descriptionRes 부제목 리소스 ID
 *
 * @param paddingStart 아이템 시작 패딩
 *
 * @param paddingEnd 아이템 종료 패딩
 *
 * @param paddingTop 아이템 상단 패딩
 *
 * @param paddingBottom 아이템 하단 패딩
 *
 * @param paddingVertical 아이템 상하단 동일 패딩
 *
 * @param startIcon 좌측 아이콘 리소스 ID
 *
 * @param enable 아이템 활성화 여부
 *
 * @param trailing 우측 보조 텍스트
 *
 * @param trailingRes 우측 보조 텍스트 리소스 ID
 *
 * @param onClick 클릭 이벤트
 */
fun LazyListScope.actionSheetSelectMenuItem(
    title: String? = null,
    @StringRes titleRes: Int = 0,
    annotated: AnnotatedString? = null,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    description: String? = null,
    @StringRes descriptionRes: Int = 0,
    paddingStart: Dp = WDS.size.paddingBox150,
    paddingEnd: Dp = WDS.size.paddingBox150,
    paddingTop: Dp = WDS.size.paddingBox150,
    paddingBottom: Dp = WDS.size.paddingBox0,
    paddingVertical: Dp = WDS.size.paddingBox0,
    @DrawableRes startIcon: Int? = null,
    enable: Boolean = false,
    trailing: String? = null,
    @StringRes trailingRes: Int = 0,
    onClick: () -> Unit
) {
    item {
        // An explicit string wins over its resource ID. For description and trailing, a resource
        // ID of 0 means no text at all, not a lookup. title has no such guard, so it needs title
        // or a non-zero titleRes.
        WDSActionSheet.SelectMenuItem(
            title = title ?: stringResource(titleRes),
            annotatedTitle = annotated,
            inlineContent = inlineContent,
            description = description ?: if (descriptionRes == 0) null else stringResource(descriptionRes),
            topPadding = paddingTop + paddingVertical,
            bottomPadding = paddingBottom + paddingVertical,
            titleIconResId = startIcon,
            selected = enable,
            rightText = trailing ?: if (trailingRes == 0) null else stringResource(trailingRes),
            onClick = onClick,
        )
    }
}

/**
 * LazyList에 WDSActionSheet.TitleItem 추가
 *
 * @param title 라벨
 *
 * @param titleRes 라벨 리소스 ID
 *
 * @param backIcon 좌측 아이콘 리소스ID
 *
 * @param onIconClick 좌측 아이콘 클릭 이벤트
 */
fun LazyListScope.actionSheetTitleItem(
    title: String? = null,
    @StringRes titleRes: Int = 0,
    @DrawableRes backIcon: Int? = null,
    onIconClick: () -> Unit = {},
) {
    item {
        // onIconClick is forwarded as onCloseClick. With the default no-op, the icon does nothing
        // when tapped.
        WDSActionSheet.TitleItem(
            title = title ?: stringResource(titleRes),
            titleIconResId = backIcon,
            onTitleIconClick = onIconClick,
        )
    }
}

/**
 * [WDSActionSheetSelectableState] 생성
 *
 * @param shouldBeShown 상태가 복원 될 때 BottomSheet의 개방 여부
 *
 * @param useRememberSaveable 상태 복원 여부 - default : true
 */
@Composable
fun rememberActionSheetState(
    shouldBeShown: Boolean = false,
    useRememberSaveable: Boolean = true,
    selectedItem: WDSSelectableMenuItem? = NoneSelectableMenuItem.INSTANCE
) = if (useRememberSaveable) rememberSaveable(
    saver = WDSActionSheetSelectableState.saver,
) {
    // The arguments are read only when the state is first created, since there are no keys.
    // Through the saver, the restored state then replaces them after recreation.
    WDSActionSheetSelectableState(
        show = shouldBeShown,
        selectedItem = selectedItem ?: NoneSelectableMenuItem.INSTANCE,
    )
} else remember {
    // The state lives only as long as this composition. After recreation it starts again from
    // shouldBeShown and selectedItem.
    WDSActionSheetSelectableState(
        show = shouldBeShown,
        selectedItem = selectedItem ?: NoneSelectableMenuItem.INSTANCE,
    )
}

/**
 * [WDSActionSheetState] 생성
 *
 * @param shouldBeShown 상태가 복원 될 때 BottomSheet의 개방 여부
 */
@Composable
fun rememberWDSActionSheetState(
    shouldBeShown: Boolean = false,
) = remember {
    // The state is not saveable, so after recreation it always starts from shouldBeShown. Later
    // changes to the argument are ignored.
    WDSActionSheetState(show = shouldBeShown)
}

/**
 * [WDSActionSheetWithPayloadState] 생성
 *
 */
@Composable
fun <T> rememberWDSBottomSheetWithPayloadState(
    shouldBeShown: Boolean = false,
    payload: T? = null,
) = remember {
    // The payload is captured once, on first composition. Later arguments are ignored, and nothing
    // is restored after recreation.
    WDSActionSheetWithPayloadState(
        show = shouldBeShown,
        payload = payload,
    )
}
