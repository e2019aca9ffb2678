/*
 * Inflates the subclass's view binding through the constructor-supplied function and clears it
 * when the view is destroyed. It also offers guarded helpers for toasts, a single dialog at a
 * time, and Navigation calls. The binding is only valid between onCreateView and onDestroyView.
 * The navigateTo and popUpTo helpers catch and log exceptions instead of letting them propagate.
 */
package co.evlera.account.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import co.evlera.account.R
import co.evlera.account.extension.showToast
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder
import co.evlera.account.util.Logx

internal abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : Fragment() {

    private var _binding: VB? = null
    /**
     * Throws IllegalArgumentException when read before onCreateView or after onDestroyView.
     */
    val binding get() = requireNotNull(_binding)
    /**
     * Holds the most recently shown dialog so it can be replaced, or dismissed in onDestroy.
     */
    protected var dialog: SimpleDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = inflate.invoke(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not retained while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }

    protected fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * 커스텀 Toast on Root
     */
    protected fun showToast(message: String?, style: AccountToast.Style) {
        if (isViewDestroyed()) return
        // Posting runs the toast from the root view's message queue, after any pending layout
        // work.
        binding.root.post {
            context?.showToast(message, style = style, view = binding.root)
        }
    }

    /**
     * 커스텀 Toast on Root (by ResourceId)
     */
    protected fun showToast(@StringRes res: Int, style: AccountToast.Style) {
        val context = context ?: return
        showToast(context.getString(res), style)
    }

    /**
     * 커스텀 Toast on Root (by String or ResourceId [String])
     */
    protected fun showToast(content: String? = null, @StringRes res: Int? = null, style: AccountToast.Style) {
        // Content takes precedence when both are given; if both are null, nothing is shown.
        if (content != null) {
            showToast(content, style)
        } else if (res != null) {
            showToast(res, style)
        }
    }

    /**
     * CommonDialog with [Builder]
     */
    protected open fun showDialog(builder: Builder) {
        // Any previous dialog is dismissed first so only the newest one stays open and referenced.
        dismissDialog()
        val dialog = SimpleDialog(builder)
        dialog.show()
        this.dialog = dialog
    }

    /**
     * CommonDialog Alert Type
     */
    protected fun showAlert(title: String?, content: String?) {
        // Either a title or a content alone is enough to show the alert.
        if (title.isNullOrEmpty() && content.isNullOrEmpty()) return

        context?.run {
            showDialog(
                Builder(this)
                    .setCancelable(true)
                    .setBtnConfirmText(this@BaseFragment.getString(R.string.wa_button_ok))
                    .apply {
                        if (!title.isNullOrEmpty()) setTitle(title)
                        if (!content.isNullOrEmpty()) setContent(content)
                    },
            )
        }
    }

    protected fun isViewDestroyed(): Boolean =
        isDetached || isRemoving || lifecycle.currentState == Lifecycle.State.DESTROYED

    protected fun navigateTo(@IdRes id: Int) = try {
        NavHostFragment.findNavController(this).navigate(id)
    } catch (e: Exception) {
        Logx.e(e)
    }

    protected fun navigateTo(navDirections: NavDirections) = try {
        NavHostFragment.findNavController(this).navigate(navDirections)
    } catch (e: Exception) {
        Logx.e(e)
    }

    protected open fun navigateUp() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    protected fun popUpTo(
        @IdRes id: Int,
        inclusive: Boolean,
        saveState: Boolean = false,
        launchSingleTop: Boolean,
    ) = try {
        val options = NavOptions.Builder()
            .setPopUpTo(id, inclusive, saveState)
            .setLaunchSingleTop(launchSingleTop)
            .build()
        // Navigates to the same id used for popUpTo, so the back stack is cleared up to that
        // destination before it is shown again, reusing the top copy if launchSingleTop is true.
        NavHostFragment.findNavController(this).navigate(id, null, options)
    } catch (e: Exception) {
        Logx.e(e)
    }
}
