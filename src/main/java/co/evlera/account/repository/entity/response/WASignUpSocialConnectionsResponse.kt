/*
 * Carries whether an identity provider supplied an email, plus that email if there is one, and
 * implements Parcelable by hand. The read side must follow the write order, the flag first and
 * then the string.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcel
import android.os.Parcelable

data class WASignUpSocialConnectionsResponse(
	val idpEmailProvided: Boolean,
	val idpEmail: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeInt(if (idpEmailProvided) 1 else 0)
			// writeString accepts null, so an absent idpEmail comes back as null from readString.
			writeString(idpEmail)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<WASignUpSocialConnectionsResponse> =
			object : Parcelable.Creator<WASignUpSocialConnectionsResponse> {
				override fun createFromParcel(parcel: Parcel): WASignUpSocialConnectionsResponse =
					with(parcel) {
						// Reads the flag int first, then the string, matching the order
						// writeToParcel wrote them.
						WASignUpSocialConnectionsResponse(
							readInt() != 0,
							readString()
						)
					}

				override fun newArray(size: Int): Array<WASignUpSocialConnectionsResponse?> = arrayOfNulls(size)
			}
	}
}
