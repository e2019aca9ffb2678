/*
 * Helpers for views: they set the height and dp-based margins on existing layout params, and they
 * turn click, focus, editor-action and Enter-key listeners into callback flows that are collected
 * in a lifecycle coroutine scope. Each flow installs its listener when collection starts and
 * removes it in awaitClose, so cancelling the scope detaches the listener. The setOnClick
 * overloads pass clicks through globalThrottleFirst before they run the suspend action.
 */
@file:JvmName("ViewKt")

package co.evlera.account.extension

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.activity.ComponentActivity
import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Nothing happens when the view has no layout params yet. The height is in pixels, unlike the
 * arguments to margin.
 */
fun View.setHeight(height: Int) {
    layoutParams?.let {
        it.height = height
    }
}

/**
 * The arguments are in dp and are converted to pixels. A null argument leaves that margin
 * unchanged, and nothing happens unless the params are MarginLayoutParams.
 */
fun View.margin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    layoutParams<ViewGroup.MarginLayoutParams> {
        left?.run { leftMargin = dpToPx(this) }
        top?.run { topMargin = dpToPx(this) }
        right?.run { rightMargin = dpToPx(this) }
        bottom?.run { bottomMargin = dpToPx(this) }
    }
}

/**
 * The reified T lets the is-check run at runtime, so the block is skipped without error when the
 * params are missing or of another type.
 */
inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit) {
    if (layoutParams is T) block(layoutParams as T)
}

fun View.dpToPx(dp: Int): Int = dpToPx(context, dp)
fun View.dpToPx(dp: Float): Float = dpToPx(context, dp)

/**
 * toInt truncates, so 3 dp at density 2.625 gives 7.875 and then 7 px.
 */
private fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat()).toInt()
private fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

/**
 * This replaces any click listener already on the view, and cancelling the collector clears it.
 */
fun View.clicks() = callbackFlow {
    setOnClickListener { trySend(it) }
    awaitClose { setOnClickListener(null) }
}

/**
 * getIdentifier looks up the id by its resource name in the app package, and !! throws when no
 * matching view is found.
 */
fun View.findViewByName(name: String): View =
    findViewById<View>(context.resources.getIdentifier(name, "id", context.packageName))!!

// The view's lifecycle owner is only available once it is attached to a window
fun View.setOnClick(throttle: Long = 500, action: suspend (View) -> Unit) {
    if (isAttachedToWindow) {
        // If the view tree has no lifecycle owner, no click handling is installed.
        findViewTreeLifecycleOwner()?.run { setOnClick(this, throttle, action) }
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so the setup runs only on the first attach.
                removeOnAttachStateChangeListener(this)
                findViewTreeLifecycleOwner()?.run { setOnClick(this, throttle, action) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                //do nothing
            }
        })
    }
}

/**
 * viewLifecycleOwner exists only while the fragment has a view, so this must be called after that
 * view is created. Collection stops when that view is destroyed.
 */
fun View.setOnClick(fragment: Fragment, throttle: Long = 500, action: suspend (View) -> Unit) {
    clicks()
        .globalThrottleFirst(throttle)
        .onEach(action)
        .launchIn(fragment.viewLifecycleOwner.lifecycleScope)
}

fun View.setOnClick(activity: ComponentActivity, throttle: Long = 500, action: suspend (View) -> Unit) {
    clicks()
        .globalThrottleFirst(throttle)
        .onEach(action)
        .launchIn(activity.lifecycleScope)
}

fun View.setOnClick(lifecycle: LifecycleOwner, throttle: Long = 500, action: suspend (View) -> Unit) {
    clicks()
        .globalThrottleFirst(throttle)
        .onEach(action)
        .launchIn(lifecycle.lifecycleScope)
}

fun View.handleFocusChangeEvents(
    lifecycleScope: LifecycleCoroutineScope,
    onFocusChange: (Boolean) -> Unit
) {
    callbackFlow {
        setOnFocusChangeListener { view, hasFocus -> trySend(hasFocus) }
        awaitClose { onFocusChangeListener = null }
    }
        .onEach { onFocusChange(it) }
        .launchIn(lifecycleScope)
}

fun TextView.handleImeDoneAndEnterEvents(
    lifecycleScope: LifecycleCoroutineScope,
    onImeDone: () -> Unit
) {
    callbackFlow {
        setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Returning true marks Done as handled. Other actions send false, which onEach
                    // ignores, and they fall through to default handling.
                    trySend(true); true
                }

                else -> {
                    trySend(false); false
                }
            }
        }
        setOnKeyListener { view, keyCode, keyEvent ->
            when {
                // Both key-down and key-up are consumed, but only key-up emits true, so one Enter
                // press runs onImeDone once.
                keyCode == KeyEvent.KEYCODE_ENTER && (keyEvent.action == KeyEvent.ACTION_DOWN || keyEvent.action == KeyEvent.ACTION_UP) -> {
                    trySend(keyEvent.action == KeyEvent.ACTION_UP); true
                }

                else -> {
                    trySend(false); false
                }
            }
        }

        awaitClose { setOnEditorActionListener(null); setOnKeyListener(null) }
    }
        .onEach {
            if (it) onImeDone.invoke()
        }
        .launchIn(lifecycleScope)
}
