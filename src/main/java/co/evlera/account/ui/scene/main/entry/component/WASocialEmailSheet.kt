/*
 * Renders an action sheet that asks the user to confirm sign-up with the email of a social
 * account. WASocialEmailSheet reads the WAUserSocialInfo payload from the shared sheet state and
 * passes it to WASocialEmailSignUpContent. That content shows a title, an email box headed by
 * WASocialIcon, and two buttons. The primary button hands the payload to onSignUp. The cancel
 * button calls onDismiss and then hides the sheet through the same state object.
 */
package co.evlera.account.ui.scene.main.entry.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.defines.SocialType
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.ui.WDSActionSheet
import co.evlera.account.wds.ui.WDSActionSheetWithPayloadState
import co.evlera.account.wds.ui.WDSButton

/**
 * Internal Email social sheet for sign-up flow.
 * Shows email + SNS icon(social type), sign up button and cancel button.
 *
 * Uses WDS ActionSheet components.
 */
@Composable
internal fun WASocialEmailSheet(
	state: WDSActionSheetWithPayloadState<WAUserSocialInfo>,
	title: String,
	positiveButtonText: String,
	onSignUp: (WAUserSocialInfo) -> Unit,
	onDismiss: () -> Unit = ::doNothingOnDismiss,
	onShown: () -> Unit = ::doNothingOnCancel,
) {
	// Returning here also takes the LaunchedEffect below out of composition, so a later non-null
	// payload re-enters it and fires onShown again.
	val info = state.payload ?: return // Unmount the sheet when payload is null
	// The Unit key means recompositions with a changed payload or title do not fire onShown again
	// while the sheet stays mounted.
	LaunchedEffect(Unit) {
		onShown()
	}

	// Dismissing through the sheet itself only hides the state and does not call the caller's
	// onDismiss. That callback is reached only from the cancel button.
	WDSActionSheet.ActionSheet(
		state = state,
		onDismiss = {
			state.hide()
		}
	) {
		// Sign-up passes the captured info to onSignUp without hiding the sheet. Cancel calls
		// onDismiss before state.hide(), so the caller runs while the payload is still set.
		WASocialEmailSignUpContent(
			title = title,
			positiveButtonText = positiveButtonText,
			info = info,
			onClose = { onSignUp(info) },
			onSecondary = {
				onDismiss()
				state.hide()
			}
		)
	}
}

/**
 * These no-op functions serve as default callbacks: doNothingOnDismiss for onDismiss and
 * doNothingOnCancel for onShown, with the other two serving the content's parameters.
 */
private fun doNothingOnDismiss() {}
private fun doNothingOnCancel() {}
private fun doNothingOnClose() {}
private fun doNothingOnSecondary() {}

/**
 * ActionSheet Content layout.
 *
 * Uses WDSActionSheet.VerticalScrollableContentWithButton with:
 * - Scrollable content for description and email box
 * - Fixed bottom button for all action buttons
 */
@Composable
private fun WASocialEmailSignUpContent(
	title: String,
	positiveButtonText: String,
	info: WAUserSocialInfo,
	onClose: () -> Unit = ::doNothingOnClose,
	onSecondary: () -> Unit = ::doNothingOnSecondary,
) {
	WDSActionSheet.Content {
		WDSActionSheet.VerticalScrollableContentWithButton(
			modifier = Modifier.padding(horizontal = WDS.size.marginScreen200),
			bodySlot = {
				// Description text (center aligned)
				Text(
					text = title,
					modifier = Modifier.fillMaxWidth(),
					color = WDS.color.textGray800,
					textAlign = TextAlign.Center,
					style = WDS.textStyle.bodyM400
				)

				Spacer(Modifier.height(WDS.size.paddingBox150))

				// Email box
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.background(
							WDS.color.surfaceDefaultgray50,
							RoundedCornerShape(WDS.size.radiusBox100)
						)
						.padding(
							horizontal = WDS.size.paddingBox150,
							vertical = WDS.size.paddingBox250
						),
					horizontalArrangement = Arrangement.spacedBy(WDS.size.paddingBox100, Alignment.CenterHorizontally),
					verticalAlignment = Alignment.CenterVertically
				) {
					// Social icon and email text row
					WASocialIcon(info.type)

					// Email text
					Text(
						text = info.email,
						color = WDS.color.textGray800,
						style = WDS.textStyle.bodyS500
					)
				}
			},
			button = {
				Column(
					horizontalAlignment = Alignment.CenterHorizontally
				) {
					// Clicking this button runs onClose, which the sheet wires to onSignUp(info).
					WDSButton.SolidButton(
						type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
						shape = WDSButton.ShapeType.XLARGE_RECT,
						text = positiveButtonText,
						onClick = onClose,
					)
					Spacer(Modifier.height(WDS.size.paddingBox75))
					// The label comes from string resources, while the primary label is supplied
					// by the caller.
					WDSButton.TransparentButton(
						type = WDSButton.TransparentType.NONBG_GRAY700_W400,
						shape = WDSButton.ShapeType.LARGE_RECT,
						text = stringResource(R.string.wa_button_cancel),
						onClick = { onSecondary() }
					)
				}
			}
		)
	}
}

@Composable
internal fun WASocialIcon(type: SocialType) {
	// Any social type other than these three returns before drawing, so the email row then holds
	// only the text.
	val icon = when (type) {
		SocialType.GOOGLE -> WDSDrawableRes.icSocialGoogleMedium
		SocialType.APPLE -> WDSDrawableRes.icSocialAppleMedium
		SocialType.TWITTER -> WDSDrawableRes.icSocialXMedium
		else -> return
	}
	// The Google icon is drawn with its own colours, while every other mapped icon is tinted with
	// iconDefault at a fixed 20dp.
	Image(
		painter = painterResource(icon),
		contentDescription = null,
		modifier = Modifier.size(20.dp),
		colorFilter = if (type == SocialType.GOOGLE) null else ColorFilter.tint(WDS.color.iconDefault)
	)
}
