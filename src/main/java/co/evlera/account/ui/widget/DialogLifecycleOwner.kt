package co.evlera.account.ui.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The lifecycle a dialog's clicks run in (a Dialog is no LifecycleOwner): SimpleDialog starts and
 * stops it with its window.
 */
internal open class DialogLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.CREATED }

    override val lifecycle: Lifecycle get() = registry

    fun start() = registry.handleLifecycleEvent(Lifecycle.Event.ON_START)

    fun stop() = registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
}

/** The click scope of a dialog that lives as long as it is shown: started at once. */
internal class ClickScope : DialogLifecycleOwner() {
    init {
        start()
    }
}
