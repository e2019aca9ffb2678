/*
 * Holds the title and url arguments of the agreement detail screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys title and url. Neither argument has a default, so
 * each reader throws IllegalArgumentException when either key is missing or maps to null, checking
 * title first.
 */
package co.evlera.account.ui.scene.updatedterms

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UpdateAgreementDetailFragmentArgs(
    val title: String,
    val url: String
) : NavArgs {
    /**
     * Both keys are written unconditionally, so the output of toBundle always satisfies
     * fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("title", this.title)
        result.set("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdateAgreementDetailFragmentArgs {
            bundle.classLoader = UpdateAgreementDetailFragmentArgs::class.java.classLoader
            val _title : String?
            if (bundle.containsKey("title")) {
                _title = bundle.getString("title")
                if (_title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing title throws here before url is looked at, so a bundle lacking both
                // reports only the title.
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val _url : String?
            if (bundle.containsKey("url")) {
                _url = bundle.getString("url")
                if (_url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return UpdateAgreementDetailFragmentArgs(_title, _url)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                UpdateAgreementDetailFragmentArgs {
            // Reads the same keys that toSavedStateHandle writes, so converting an instance to a
            // handle and back gives an equal instance, since data class equality compares title
            // and url.
            val _title : String?
            if (savedStateHandle.contains("title")) {
                _title = savedStateHandle["title"]
                if (_title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val _url : String?
            if (savedStateHandle.contains("url")) {
                _url = savedStateHandle["url"]
                if (_url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return UpdateAgreementDetailFragmentArgs(_title, _url)
        }
    }
}
