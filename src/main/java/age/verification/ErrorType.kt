package age.verification

import androidx.compose.runtime.X0_2
import app.resources.AppResources
import l.h0_2

/**
 * Each case holds three string resource ids that the error UI reads through the getters below.
 */
@X0_2
sealed class ErrorType(
    @h0_2 private val firstResId: Int,
    @h0_2 private val secondResId: Int,
    @h0_2 private val thirdResId: Int,
) {
    /**
     * Zero is passed where a case has no string; NoAuth uses it for the first id only.
     */
    data object None : ErrorType(0, 0, 0)

    data object CommonError :
        ErrorType(AppResources.StringIds.commonErrorTitle, AppResources.StringIds.commonErrorMessage, AppResources.StringIds.errorButton)

    data object NoAuth :
        ErrorType(0, AppResources.StringIds.noAuthMessage, AppResources.StringIds.errorButton)

    data object SdkUpdate :
        ErrorType(AppResources.StringIds.sdkUpdateTitle, AppResources.StringIds.sdkUpdateMessage, AppResources.StringIds.updateButton)

    data object GooglePlayServiceUpdate :
        ErrorType(AppResources.StringIds.googlePlayServiceUpdateTitle, AppResources.StringIds.googlePlayServiceUpdateMessage, AppResources.StringIds.updateButton)

    data object GooglePlayUpdate :
        ErrorType(AppResources.StringIds.googlePlayUpdateTitle, AppResources.StringIds.googlePlayUpdateMessage, AppResources.StringIds.updateButton)

    data object RestrictUnder13 :
        ErrorType(AppResources.StringIds.restrictUnder13Title, AppResources.StringIds.restrictUnder13Message, AppResources.StringIds.errorButton)

    data object NoSupervisorVerification :
        ErrorType(AppResources.StringIds.noSupervisorVerificationTitle, AppResources.StringIds.noSupervisorVerificationMessage, AppResources.StringIds.errorButton)

    /**
     * These getters return the raw resource ids, not resolved text.
     */
    val firstResString: Int get() = firstResId
    val secondResString: Int get() = secondResId
    val thirdResString: Int get() = thirdResId
}
