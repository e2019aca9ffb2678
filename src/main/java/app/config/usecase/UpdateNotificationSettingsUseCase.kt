/*
 * Saves notification-related updates through the account repository and picks the repository call
 * by the subtype of the sealed NotificationRequest. A direct message passes a channel id and time,
 * a reply comment passes a comment id, and other messages pass a ServiceSection.
 */
package app.config.usecase

import app.data.repository.AccountRepository
import app.model.ServiceSection
import app.usecase.SuspendUseCase
import age.verification.Result
import javax.inject.Inject

public class UpdateNotificationSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
) : SuspendUseCase<UpdateNotificationSettingsUseCase.NotificationRequest, Result<Unit>>() {
    override suspend fun buildSuspend(arg: NotificationRequest): Result<Unit> {
        // The when covers every subtype of the sealed interface, so a new subtype will not compile
        // until it gets a branch. Each branch returns the repository's Result unchanged.
        return when (arg) {
            is NotificationRequest.DirectMessage -> {
                userSettingsRepository.updateDirectMessage(arg.channelId, arg.messageTime)
            }

            is NotificationRequest.ReplyComment -> {
                userSettingsRepository.updateReplyComment(arg.commentId)
            }

            is NotificationRequest.OthersMessage -> {
                userSettingsRepository.updateOthersMessage(arg.readMessageType)
            }
        }
    }

    public sealed interface NotificationRequest {
        // 다이렉트 메시지 저장
        public data class DirectMessage(
            val channelId: String,
            val messageTime: Long,
        ) : NotificationRequest

        // 댓글 저장
        public data class ReplyComment(
            val commentId: Long,
        ) : NotificationRequest

        // 그 외 타입 저장
        public data class OthersMessage(
            val readMessageType: ServiceSection,
        ) : NotificationRequest
    }
}
