package co.evlera.account

import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.util.MutableEventFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 앱(Activity) 레벨에서 공통으로 사용하는 SharedViewModel 역할
 * 단, ViewModel이 아닌 object를 사용해 생성에 따라 멤버변수가 초기화 되거나 유지되는 규칙을 적용하지 않음
 */
internal object GlobalEventHandle {
    // Activity 레벨에서 공통으로 사용되는 Scope 객체.
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    // 전역 이벤트를 전달하는 Flow
    private val eventFlow = MutableEventFlow<GlobalEvent>()
    // 약관 체크 리스너
    private var checkUpdatedTermsListener: EvleraAccountListener.CheckUpdatedTermsListener? = null

    /**
     * Collection starts on first access to this object, and listener calls run on the main
     * dispatcher.
     */
    init {
        coroutineScope.launch {
            eventFlow.collect {
                // when을 식으로 사용해 모든 이벤트 타입 처리를 강제
                @Suppress("UNUSED_VARIABLE")
                val unused = when (it) {
                    is GlobalEvent.OnCheckUpdatedTermsFinished -> checkUpdatedTermsListener?.onFinished(
                        it.consentReceivedAd,
                        it.isRefreshTokenExpire
                    )
                }
            }
        }
    }

    /**
     * 글로벌 이벤트 발신
     * @param event 발신할 이벤트
     */
    fun emitEvent(event: GlobalEvent) {
        // Emits from a new coroutine so callers need not suspend, and delivery happens later on
        // the main dispatcher.
        coroutineScope.launch {
            eventFlow.emit(event)
        }
    }

    /**
     * 약관 체크 리스너 설정
     */
    fun setCheckUpdatedTermsListener(listener: EvleraAccountListener.CheckUpdatedTermsListener) {
        // Replaces any earlier listener; events collected while none is set are dropped.
        checkUpdatedTermsListener = listener
    }

}
