/*
 * Carries an access and refresh token pair, plus an optional exception, as a mutable Parcelable.
 */
package co.evlera.account.external.model

import android.os.Parcel
import android.os.Parcelable

data class EvleraToken(
    var accessToken: String?,
    var refreshToken: String?,
    var exception: Exception? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.accessToken)
        dest.writeString(this.refreshToken)
        // The exception is stored in serialized form. createFromParcel casts what readSerializable
        // returns back to Exception?, so a null exception comes back as null.
        dest.writeSerializable(this.exception)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EvleraToken> = object : Parcelable.Creator<EvleraToken> {
            override fun createFromParcel(source: Parcel): EvleraToken = EvleraToken(
                source.readString(),
                source.readString(),
                source.readSerializable() as Exception?
            )

            override fun newArray(size: Int): Array<EvleraToken?> = arrayOfNulls(size)
        }
    }
}
