/*
 * Describes which social login provider to use, together with the settings that provider needs, as
 * a sealed set of Parcelable variants. Kakao and Google carry configuration strings, while Twitter
 * and Apple are singletons with no data. Each variant has its own CREATOR that reads back exactly
 * what its writeToParcel wrote.
 */
package co.evlera.account.external.social

import android.os.Parcel
import android.os.Parcelable

public sealed class SocialAccount : Parcelable {
    public data class KakaoAccount(
        val appKey: String,
        val customScheme: String? = null,
    ) : SocialAccount() {
        override fun describeContents(): Int = 0
        /**
         * Writes appKey, then customScheme, and createFromParcel reads them in that order. appKey
         * is non-null, so the reader's !! on the first string holds for any KakaoAccount written
         * here.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.appKey)
            dest.writeString(this.customScheme)
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<KakaoAccount> =
                object : Parcelable.Creator<KakaoAccount> {
                    override fun createFromParcel(source: Parcel): KakaoAccount = KakaoAccount(
                        source.readString()!!,
                        source.readString()
                    )

                    override fun newArray(size: Int): Array<KakaoAccount?> = arrayOfNulls(size)
                }
        }
    }

    public object TwitterAccount : SocialAccount() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a placeholder int 1, which createFromParcel reads and discards, keeping the
            // writer and the reader in step.
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<TwitterAccount> =
            object : Parcelable.Creator<TwitterAccount> {
                // Consumes the placeholder and returns the existing singleton, so an unparcelled
                // TwitterAccount is the same instance and when-branches still match it.
                override fun createFromParcel(`in`: Parcel): TwitterAccount {
                    `in`.readInt()
                    return TwitterAccount
                }

                override fun newArray(size: Int): Array<TwitterAccount?> {
                    return arrayOfNulls(size)
                }
            }
    }

    public object AppleAccount : SocialAccount() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Uses the same placeholder scheme as TwitterAccount: one int is written here, and the
            // creator below reads it and returns the AppleAccount singleton.
            dest.writeInt(1)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<AppleAccount> =
            object : Parcelable.Creator<AppleAccount> {
                override fun createFromParcel(`in`: Parcel): AppleAccount {
                    `in`.readInt()
                    return AppleAccount
                }

                override fun newArray(size: Int): Array<AppleAccount?> {
                    return arrayOfNulls(size)
                }
            }
    }

    public data class GoogleAccount(val serverClientId: String) : SocialAccount() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.serverClientId)
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<GoogleAccount> =
                object : Parcelable.Creator<GoogleAccount> {
                    override fun createFromParcel(`in`: Parcel): GoogleAccount {
                        // Reads the single string that writeToParcel wrote. The !! cannot fail for
                        // a GoogleAccount written here, because serverClientId is non-null.
                        return GoogleAccount(`in`.readString()!!)
                    }

                    override fun newArray(size: Int): Array<GoogleAccount?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
