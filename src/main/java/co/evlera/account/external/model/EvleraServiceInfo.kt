/*
 * Holds one service entry's client id, join time, numeric id, name, thumbnail URL and withdrawal
 * type, and passes it between Android components as a Parcelable. writeToParcel and CREATOR must
 * agree field for field, because the parcel is a plain sequence with no field tags.
 */
package co.evlera.account.external.model

import android.os.Parcel
import android.os.Parcelable

public data class EvleraServiceInfo(
    val clientId: String?,
    val joinedAt: String?,
    val serviceInfoId: Int,
    val name: String?,
    val thumbnailUrl: String?,
    val withdrawType: String?,
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Writes the six fields in declaration order. Nullable strings go through writeString, so a
     * null value comes back as null from readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.clientId)
        dest.writeString(this.joinedAt)
        dest.writeInt(this.serviceInfoId)
        dest.writeString(this.name)
        dest.writeString(this.thumbnailUrl)
        dest.writeString(this.withdrawType)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<EvleraServiceInfo> =
            object : Parcelable.Creator<EvleraServiceInfo> {
                // Reads the fields back in the same order writeToParcel wrote them. Moving a line
                // on either side would shift every later field, for example putting the
                // serviceInfoId int where a string is expected.
                override fun createFromParcel(source: Parcel): EvleraServiceInfo =
                    EvleraServiceInfo(
                        clientId = source.readString(),
                        joinedAt = source.readString(),
                        serviceInfoId = source.readInt(),
                        name = source.readString(),
                        thumbnailUrl = source.readString(),
                        withdrawType = source.readString(),
                    )

                override fun newArray(size: Int): Array<EvleraServiceInfo?> = arrayOfNulls(size)
            }
    }
}
