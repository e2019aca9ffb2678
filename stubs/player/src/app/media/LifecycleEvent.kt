// STAND-IN for the player SDK's core: the app's lifecycle as its lifecycle tracker reports it, and
// the count of the SDK's users that keep it alive.
package app.media

enum class LifecycleEvent {
    CREATED, STARTED, STOPPED, DESTROYED;

    /** Whether the last change to this state came from a configuration change. */
    @Volatile
    var changingConfiguration: Boolean = false
        private set

    fun notifyChanged(changingConfiguration: Boolean) {
        this.changingConfiguration = changingConfiguration
    }
}

object ReferenceCounter {
    @Volatile
    var count: Int = 0
}
