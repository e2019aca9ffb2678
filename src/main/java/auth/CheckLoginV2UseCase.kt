package auth

import age.verification.ThrowableUtils
import app.account.EvleraAccountManager
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class CheckLoginV2UseCase @Inject constructor(
    private val checkLoginUseCase: CheckLoginUseCase,
    private val evleraAccountManager: EvleraAccountManager
) : SuspendUseCase<NoParams, Boolean>() {
    override suspend fun buildSuspend(params: NoParams): Boolean {
        // 1. 로컬 토큰 체크
        if (!checkLoginUseCase.buildSuspend(NoParams)) {
            // No local token means logged out, without asking the account manager to validate.
            return false
        }

        // Only a failed check or a ThrowableUtils error reports logged out; any other exception
        // returns true and leaves the session untouched.
        try {
            // 2. 토큰 유효성 검사
            return if (evleraAccountManager.isTokenValid()) {
                // [검증 성공]
                // 로그인 상태 업데이트 후 true 반환
                evleraAccountManager.updateLoginState()
                true
            } else {
                // [검증 실패]
                // 갱신 가능 상태라면 세션 정리 후 false 반환
                if (evleraAccountManager.isRefreshable()) {
                    evleraAccountManager.clearSession()
                }
                // Returned whether or not the session was cleared.
                false
            }
        } catch (e: ThrowableUtils) {
            // 3. 인증 예외 발생 시 false 반환
            return false
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // 그 밖의 예외에서는 로그인 상태 유지
            return true
        }
    }
}
