/*
 * Wraps a string list of display values and makes it Parcelable, storing only that list.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcel
import android.os.Parcelable

data class SupportedLanguages(
    val display: List<String> = listOf(),
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(display)
    }

    companion object CREATOR : Parcelable.Creator<SupportedLanguages> {
        override fun createFromParcel(parcel: Parcel): SupportedLanguages {
            // Reading yields an empty list when the parcel held null, which keeps display
            // non-null.
            return SupportedLanguages(parcel.createStringArrayList().orEmpty())
        }

        override fun newArray(size: Int) = arrayOfNulls<SupportedLanguages>(size)
    }
}
