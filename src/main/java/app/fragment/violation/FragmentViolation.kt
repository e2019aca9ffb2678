/*
 * Base runtime exception for fragment violations, exposing the fragment involved and an optional
 * message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

abstract class FragmentViolation(
        val fragment: Fragment,
        message: String? = null
) : RuntimeException(message)
