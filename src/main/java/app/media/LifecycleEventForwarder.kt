package app.media

/**
 * [LifecycleEvent]를 전달하는 일만 하는 컨버전 클래스.
 */
internal class LifecycleEventForwarder(private val callback: (LifecycleEvent) -> Unit) : ((LifecycleEvent) -> Unit) {
    override fun invoke(lifecycleEvent: LifecycleEvent) {
        // Each event is passed on unchanged.
        callback(lifecycleEvent)
    }

}
