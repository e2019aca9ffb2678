/*
 * Wraps a single string list and makes it Parcelable by writing and reading only that list.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcel
import android.os.Parcelable

data class Signup(
    val main: List<String> = listOf(),
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(main)
    }

    companion object CREATOR : Parcelable.Creator<Signup> {
        /**
         * A null list read from the parcel becomes an empty list, so main is never null.
         */
        override fun createFromParcel(parcel: Parcel) =
            Signup(parcel.createStringArrayList().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<Signup>(size)
    }
}
