package app.message.usecase

import age.verification.Result
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetChannelNotiStatusUseCase @Inject constructor(
    private val getChannelDetailsUseCase: GetMessageUseCase,
) : SuspendUseCase<String, Boolean>() {
    /**
     * A failed lookup returns false, the same answer as a member whose flag is on or missing.
     */
    override suspend fun invoke(params: String): Boolean {
        return with(getChannelDetailsUseCase(params)) {
            if (this is Result.Success) {
                // True only when the member info exists and its flag is off
                this.value.me?.enablePushNotification == false
            } else {
                false
            }
        }
    }
}
