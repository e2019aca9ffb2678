/*
 * Shows a toast whose view is inflated from a data-binding layout, cancelling the previous toast
 * first so at most one from this class is showing. Both showToast overloads are synchronized on
 * the companion and share lastToast; the second can also lift the toast above space that the
 * window's content view does not cover.
 */
package co.evlera.account.ui.widget

import co.evlera.account.R
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import co.evlera.account.databinding.BenxViewToastDataBinding
import co.evlera.account.extension.dpToPx

class BeNXToast(context: Context) : Toast(context) {

    companion object {

        @Synchronized
        fun showToast(context: Context, text: String, duration: Int) {
            lastToast?.cancel()

            val toast = BeNXToast(context)
            val binding = BenxViewToastDataBinding.inflate(LayoutInflater.from(context))
            binding.textView.text = text
            toast.duration = duration
            toast.view = binding.root
            toast.show()
            lastToast = toast
        }

        @Synchronized
        fun showToast(context: Context, text: String, duration: Int, view: View?, height: Int) {
            lastToast?.cancel()

            val toast = BeNXToast(context)
            view?.let {
                val viewGroup = it.rootView.findViewById<ViewGroup>(android.R.id.content)
                val actualHeight = viewGroup.height
                // under is how far the given height exceeds the content view's height: for height
                // 2000 and content 1800 it is 200, and the toast sits view.dpToPx(15) + 200 above
                // the bottom; otherwise default placement is kept.
                val under = height - actualHeight
                if (under > 0) {
                    toast.setGravity(Gravity.BOTTOM or Gravity.CENTER, 0, view.dpToPx(15) + under)
                }
            }

            val binding = BenxViewToastDataBinding.inflate(LayoutInflater.from(context))
            binding.textView.text = text
            toast.duration = duration
            toast.view = binding.root
            toast.show()
            lastToast = toast
        }

        private var lastToast: BeNXToast? = null

        const val LENGTH_SHORT = 0

        const val LENGTH_LONG = 1
    }
}
