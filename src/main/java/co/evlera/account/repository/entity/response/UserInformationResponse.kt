/*
 * Carries account details plus four update-required flags and makes them Parcelable, writing each
 * field in declaration order and reading them back in that same order.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcel
import android.os.Parcelable

data class UserInformationResponse(
    val userId: String = "",
    val email: String = "",
    val nickname: String? = null,
    val hasPassword: Boolean = false,
    val serviceConnected: Boolean = false,
    val profileUpdateRequired: Boolean = false,
    val agreementUpdateRequired: Boolean = false,
    val adAgreementUpdateRequired: Boolean = false,
    val timeZoneUpdateRequired: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(email)
        dest.writeString(nickname)
        // Each Boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(if (hasPassword) 1 else 0)
        dest.writeInt(if (serviceConnected) 1 else 0)
        dest.writeInt(if (profileUpdateRequired) 1 else 0)
        dest.writeInt(if (agreementUpdateRequired) 1 else 0)
        dest.writeInt(if (adAgreementUpdateRequired) 1 else 0)
        dest.writeInt(if (timeZoneUpdateRequired) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserInformationResponse> {
        /**
         * Reads must mirror the order in writeToParcel exactly, since the parcel holds no field
         * names; a null userId or email becomes empty, while nickname keeps null.
         */
        override fun createFromParcel(parcel: Parcel) = UserInformationResponse(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<UserInformationResponse>(size)
    }
}
