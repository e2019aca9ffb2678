/*
 * Shows a read-only action sheet that reports the outcome of an ad-consent request, using a
 * ReceivedAdAgreementResult carried as the sheet state's payload. WAAdReceiveStatusSheet composes
 * the sheet only while that payload is present and hands it to showStatusContent together with the
 * caller's dismiss callback. The content stacks a title, two identically built rows (one for the
 * ad fields, one for the night-ad fields), an explanatory note and an OK button. Each row shows an
 * icon, a title, a date string and a label chosen from a boolean agreement flag. The OK button and
 * the sheet's own onDismiss both lead to the same caller-supplied callback.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.dto.ReceivedAdAgreementResult
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.ui.WDSActionSheet
import co.evlera.account.wds.ui.WDSActionSheetWithPayloadState
import co.evlera.account.wds.ui.WDSButton

/**
 * Wraps the status content in an action sheet bound to the given state, forwarding onDismiss both
 * to the sheet and to the OK button.
 */
@Composable
internal fun WAAdReceiveStatusSheet(
    state: WDSActionSheetWithPayloadState<ReceivedAdAgreementResult>,
    onDismiss: () -> Unit = {}
) {
    // When the payload is null, nothing is composed, so the sheet only appears once the caller has
    // put a result into the state; the non-null result is captured here for the content lambda.
    state.payload?.let { result ->
        WDSActionSheet.ActionSheet(
            state = state,
            dismissOnBackPress = false,
            onOutsideClick = {},
            onShow = {},
            onDismiss = onDismiss,
            content = { showStatusContent(result = result, onOkClick = onDismiss) },
        )
    }
}

/**
 * Builds the scrollable body and the OK button from one result; it reads only the result's fields
 * and holds no state of its own, so it recomposes purely from its arguments.
 */
@Composable
internal fun showStatusContent(
    result: ReceivedAdAgreementResult,
    onOkClick: () -> Unit = {}
) {
    // The horizontal padding is set on the scrollable container, so the title, both rows, the note
    // and the button all share the same side inset.
    WDSActionSheet.Content {
        // The body slot is the scrollable part, while the OK button goes in its own button slot.
        WDSActionSheet.VerticalScrollableContentWithButton(
            modifier = Modifier.padding(horizontal = WDS.size.paddingBox200),
            bodySlot = {
                Text(
                    text = stringResource(R.string.wa_ad_result_popup_title),
                    color = WDS.color.textDefault,
                    style = WDS.textStyle.bodyLg700,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WDS.size.paddingBox150)
                        .padding(bottom = WDS.size.paddingBox50),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 아이콘
                    Image(
                        painter = painterResource(WDSDrawableRes.icInformationMarkMedium),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(WDS.color.iconDefault)
                    )

                    // Fixed gap between the 24dp icon and the text column; the column's weight(1f)
                    // then takes whatever width remains.
                    Spacer(modifier = Modifier.width(WDS.size.paddingBox150))

                    // 메인 콘텐츠 영역
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // 광고 제목
                        Text(
                            text = result.adTitle ?: "",
                            modifier = Modifier.fillMaxWidth(),
                            color = WDS.color.textDefault,
                            style = WDS.textStyle.bodyM500,
                        )

                        // 날짜 표시
                        Spacer(modifier = Modifier.width(WDS.size.paddingBox25))
                        // The date is shown exactly as the result supplies it, with no formatting
                        // here. A null ad title above falls back to an empty string, so the row
                        // keeps its layout.
                        Text(
                            text = result.adAt,
                            modifier = Modifier.fillMaxWidth(),
                            color = WDS.color.textGray500,
                            style = WDS.textStyle.bodyXs400
                        )
                    }

                    // Because the text column is weighted, this gap and the status label keep
                    // their natural width at the end of the row, and long titles wrap inside the
                    // column.
                    Spacer(modifier = Modifier.width(WDS.size.paddingBox150))

                    // 수신여부 표시
                    Text(
                        text = if (result.adAgreed) {
                            // The label depends only on adAgreed: true picks wa_ad_result_true,
                            // and false picks wa_ad_result_false.
                            stringResource(R.string.wa_ad_result_true)
                        } else {
                            // Covers the false case of the same flag.
                            stringResource(R.string.wa_ad_result_false)
                        },
                        color = WDS.color.textPrimary,
                        style = WDS.textStyle.bodyS500
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WDS.size.paddingBox150)
                        .padding(bottom = WDS.size.paddingBox50),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 아이콘
                    Image(
                        painter = painterResource(WDSDrawableRes.icDarkThemeMedium),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(WDS.color.iconDefault)
                    )

                    // Same spacing as the first row, so both icons and text columns line up
                    // vertically.
                    Spacer(modifier = Modifier.width(WDS.size.paddingBox150))

                    // 메인 콘텐츠 영역
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // 광고 제목
                        Text(
                            text = result.nightAdTitle,
                            modifier = Modifier.fillMaxWidth(),
                            color = WDS.color.textDefault,
                            style = WDS.textStyle.bodyM500,
                        )

                        // 날짜 표시
                        Spacer(modifier = Modifier.width(WDS.size.paddingBox25))
                        // Night-ad date, shown as given, in the same gray extra-small style as the
                        // first row's date.
                        Text(
                            text = result.nightAdAt,
                            modifier = Modifier.fillMaxWidth(),
                            color = WDS.color.textGray500,
                            style = WDS.textStyle.bodyXs400
                        )
                    }

                    // Same trailing gap as the first row, so both status labels end at the same
                    // right edge.
                    Spacer(modifier = Modifier.width(WDS.size.paddingBox150))

                    // 수신여부 표시
                    Text(
                        text = if (result.nightAdAgreed) {
                            // The second row takes its label from nightAdAgreed, independently of
                            // adAgreed, so the two rows can show different answers.
                            stringResource(R.string.wa_ad_result_true)
                        } else {
                            // Covers the false case for the night-ad flag, reusing the first row's
                            // string.
                            stringResource(R.string.wa_ad_result_false)
                        },
                        color = WDS.color.textPrimary,
                        style = WDS.textStyle.bodyS500
                    )
                }
                Text(
                    text = stringResource(R.string.wa_ad_result_msg),
                    color = WDS.color.textGray500,
                    style = WDS.textStyle.bodyXs400,
                )
            },
            button = {
                WDSButton.SolidButton(
                    type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
                    shapeType = WDSButton.ShapeType.XLARGE_RECT,
                    text = stringResource(R.string.wa_button_ok),
                    onClick = onOkClick,
                )
            },
        )
    }
}
