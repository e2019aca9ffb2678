/*
 * Holds two account status flags and makes them Parcelable by hand, so they can travel inside an
 * Android Parcel. The write side and the read side must list the fields in the same order.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcel
import android.os.Parcelable

data class UserStatusResponse(
    val emailVerified: Boolean = false,
    val hasPassword: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Booleans go into the Parcel as ints, 1 for true and 0 for false.
            writeInt(if (emailVerified) 1 else 0)
            writeInt(if (hasPassword) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStatusResponse> = object : Parcelable.Creator<UserStatusResponse> {
                override fun createFromParcel(parcel: Parcel): UserStatusResponse =
                    with(parcel) {
                        // Reads emailVerified, then hasPassword, the same order writeToParcel
                        // wrote them; any nonzero int becomes true.
                        UserStatusResponse(
                            readInt() != 0,
                            readInt() != 0
                        )
                    }

                override fun newArray(size: Int): Array<UserStatusResponse?> = arrayOfNulls(size)
            }
    }
}
