@file:JvmName("EventFlowKt")

package co.evlera.account.util

/**
 * [MutableEventFlow] 인스턴스를 생성합니다.
 *
 * [MutableEventFlow]로 만들어진 [EventFlow]의 이벤트는 수집되면 소비된 것으로 표시되어 다시 전달되지 않습니다.
 * 즉, [EventFlow]는 동일 이벤트에 대해 한 번만 수집기를 갖습니다.
 *
 * @param bufferSize [kotlinx.coroutines.flow.SharedFlow.replay] 구성만큼 확장하기 위한 버퍼의 크기
 * @return [MutableEventFlow]의 새로운 인스턴스
 */
fun <T> MutableEventFlow(bufferSize: Int = 3): MutableEventFlow<T> {
    // bufferSize becomes the SharedFlow replay count. By default up to 3 recent events are
    // replayed to a late collector, minus any already consumed.
    return EventFlowImpl(bufferSize)
}

/**
 * [MutableEventFlow]를 읽기 전용 [EventFlow]로 만듭니다.
 *
 * @return [MutableEventFlow]를 감싼 읽기 전용 인스턴스
 */
fun <T> MutableEventFlow<T>.asEventFlow(): EventFlow<T> = ReadOnlyEventFlow(this)
