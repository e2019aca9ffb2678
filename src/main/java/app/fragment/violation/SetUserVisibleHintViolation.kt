/*
 * Violation that exposes the attempted user visible hint value and puts it and the fragment into
 * its message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class SetUserVisibleHintViolation(
        fragment: Fragment,
        val userVisibleHint: Boolean
) : FragmentViolation(
        fragment,
        "Attempting to set user visible hint to $userVisibleHint for fragment $fragment"
)
