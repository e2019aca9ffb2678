/*
 * Abstract base for target-fragment violations that adds nothing beyond FragmentViolation's
 * fragment and message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

abstract class FragmentTargetViolation(
        fragment: Fragment,
        message: String? = null
) : FragmentViolation(fragment, message)
