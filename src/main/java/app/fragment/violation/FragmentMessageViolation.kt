/*
 * Abstract violation base that adds nothing beyond FragmentViolation's fragment and message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

abstract class FragmentMessageViolation(
        fragment: Fragment,
        message: String? = null
) : FragmentViolation(fragment, message)
