/*
 * Carries the single nextAction navigation argument for the verify-email screen and converts it to
 * and from a Bundle or a SavedStateHandle under the same key. When the key is absent, both readers
 * fall back to BACK_TO_LOGIN, matching the constructor default, while a key that is present with a
 * null value is rejected.
 */
package co.evlera.account.ui.scene.main.verify

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VerifyEmailFragmentArgs(
    val nextAction: String = "BACK_TO_LOGIN"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("nextAction", this.nextAction)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("nextAction", this.nextAction)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyEmailFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.classLoader = VerifyEmailFragmentArgs::class.java.classLoader
            val _nextAction : String?
            if (bundle.containsKey("nextAction")) {
                _nextAction = bundle.getString("nextAction")
                // A key that exists but maps to null is an error, unlike a missing key: a Bundle
                // holding nextAction=null throws, while an empty Bundle yields BACK_TO_LOGIN.
                if (_nextAction == null) {
                    throw IllegalArgumentException("Argument \"nextAction\" is marked as non-null but was passed a null value.")
                }
            } else {
                _nextAction = "BACK_TO_LOGIN"
            }
            return VerifyEmailFragmentArgs(_nextAction)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                VerifyEmailFragmentArgs {
            val _nextAction : String?
            if (savedStateHandle.contains("nextAction")) {
                _nextAction = savedStateHandle["nextAction"]
                if (_nextAction == null) {
                    throw IllegalArgumentException("Argument \"nextAction\" is marked as non-null but was passed a null value")
                }
            } else {
                _nextAction = "BACK_TO_LOGIN"
            }
            return VerifyEmailFragmentArgs(_nextAction)
        }
    }
}
