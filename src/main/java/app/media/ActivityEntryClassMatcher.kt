package app.media

/**
 * 지정된 클래스 `clazz`와 [LifecycleObserver.ActivityEntry]가 참조하고 있는 Activity의 Class 같은지 확인하는 클래스.
 */
internal class ActivityEntryClassMatcher(private val clazz: Class<*>) : ((LifecycleObserver.ActivityEntry) -> Boolean) {
    /**
     * False once the activity has been collected, since isInstance of null is false.
     */
    override fun invoke(entry: LifecycleObserver.ActivityEntry): Boolean =
            clazz.isInstance(entry.activityRef.get())

}
