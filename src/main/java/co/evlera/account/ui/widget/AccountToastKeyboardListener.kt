/*
 * On each global layout pass, repositions an AccountToast at the bottom of the screen at full
 * width, using the view's root window insets.
 */
package co.evlera.account.ui.widget

import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class AccountToastKeyboardListener(
    private val view: View,
    private val toast: AccountToast
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val insets = ViewCompat.getRootWindowInsets(view)

        // Missing insets count as 0 for both heights.
        val statusBarsHeight = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        val imeHeight = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        if (statusBarsHeight > 0) {
            // The vertical offset is imeHeight, e.g. 800, so the toast sits above the keyboard.
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, imeHeight)
        } else {
            // With no status-bar inset the toast sits at the bottom edge with no offset, even when
            // the keyboard is showing.
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
        }
    }
}
