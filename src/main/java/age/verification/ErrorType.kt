/*
 * Lists the error screens as singleton cases, each holding three string resource IDs that the
 * public getters return unchanged; the resource names mark them as title, message and button text.
 * A zero in place of an ID means that slot has no resource. None uses zero for all three, and
 * NoAuth uses zero for its title. The Compose immutable marker fits because every case is a data
 * object with fixed values.
 */
package age.verification

import androidx.compose.runtime.Immutable
import app.resources.R as AppResources
import androidx.annotation.StringRes

@Immutable
sealed class ErrorType(
    @StringRes private val firstResId: Int,
    @StringRes private val secondResId: Int,
    @StringRes private val thirdResId: Int,
) {
    data object None : ErrorType(0, 0, 0)

    data object CommonError :
        ErrorType(AppResources.string.commonErrorTitle, AppResources.string.commonErrorMessage, AppResources.string.errorButton)

    data object NoAuth :
        ErrorType(0, AppResources.string.noAuthMessage, AppResources.string.errorButton)

    data object SdkUpdate :
        ErrorType(AppResources.string.sdkUpdateTitle, AppResources.string.sdkUpdateMessage, AppResources.string.updateButton)

    data object GooglePlayServiceUpdate :
        ErrorType(AppResources.string.googlePlayServiceUpdateTitle, AppResources.string.googlePlayServiceUpdateMessage, AppResources.string.updateButton)

    data object GooglePlayUpdate :
        ErrorType(AppResources.string.googlePlayUpdateTitle, AppResources.string.googlePlayUpdateMessage, AppResources.string.updateButton)

    data object RestrictUnder13 :
        ErrorType(AppResources.string.restrictUnder13Title, AppResources.string.restrictUnder13Message, AppResources.string.errorButton)

    data object NoSupervisorVerification :
        ErrorType(AppResources.string.noSupervisorVerificationTitle, AppResources.string.noSupervisorVerificationMessage, AppResources.string.errorButton)

    /**
     * These getters return raw IDs, and resolving a zero ID throws in Android, so callers must
     * handle None and NoAuth's title.
     */
    val firstResString: Int get() = firstResId
    val secondResString: Int get() = secondResId
    val thirdResString: Int get() = thirdResId
}
