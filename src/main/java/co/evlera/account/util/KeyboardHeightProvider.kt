package co.evlera.account.util

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Told each time the soft keyboard of the watched activity opens, closes or changes height. */
internal interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(isOpen: Boolean, keyboardHeight: Int, orientation: Int)
}

/**
 * Watches the keyboard (IME) inset of an activity's window from start() until close() and tells
 * the observer when its height changes.
 */
internal class KeyboardHeightProvider(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private var observer: KeyboardHeightObserver? = null
    private var rootView: View? = null
    private var lastHeight = -1

    fun start() {
        if (rootView != null) return
        rootView = activity.window?.decorView?.also { it.viewTreeObserver.addOnGlobalLayoutListener(this) }
    }

    fun close() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        rootView = null
        observer = null
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    override fun onGlobalLayout() {
        val view = rootView ?: return
        val height = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        if (height == lastHeight) return
        lastHeight = height
        observer?.onKeyboardHeightChanged(height > 0, height, activity.resources.configuration.orientation)
    }
}
