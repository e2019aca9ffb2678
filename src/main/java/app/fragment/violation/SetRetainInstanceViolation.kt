/*
 * Violation describing an attempt to set retain instance, with the fragment named in its message.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class SetRetainInstanceViolation(
        fragment: Fragment
) : FragmentMessageViolation(fragment, "Attempting to set retain instance for fragment $fragment")
