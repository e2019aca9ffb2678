/*
 * Violation that exposes the target fragment and request code, and embeds both with the fragment
 * in its message text.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class SetTargetFragmentViolation(
        fragment: Fragment,
        val targetFragment: Fragment,
        val requestCode: Int
) : FragmentTargetViolation(
        fragment,
        "Attempting to set target fragment $targetFragment with request code $requestCode" +
                " for fragment $fragment"
)
