package app.media

/**
 * [LifecycleObserver.ActivityEntry]에서 [LifecycleEvent]를 추출 후 전달하는 일만 하는 컨버전 클래스.
 */
internal class ActivityEntryStateForwarder(private val callback: (LifecycleEvent) -> Unit) : ((LifecycleObserver.ActivityEntry)
-> Unit) {
    override fun invoke(activityEntry: LifecycleObserver.ActivityEntry) {
        // Only the entry's state is passed on, not the entry itself.
        activityEntry.state
            .let(callback)
    }

}
