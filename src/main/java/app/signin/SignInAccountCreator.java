/*
 * Rebuilds a SignInAccount from a Parcel. Cases 4, 7 and 8, picked by a_2.O(header), fill the
 * three constructor arguments, and every other case goes to a_2.h0.
 */
package app.signin;

import Nb.a_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

public final class SignInAccountCreator implements Parcelable.Creator<SignInAccount> {
    @Override
    public final SignInAccount createFromParcel(Parcel parcel) {
        int end = a_2.i0(parcel);
        // Both string arguments start as an empty string rather than null, so a parcel without
        // case 4 or case 8 still passes a non-null string.
        String field8 = "";
        GoogleSignInAccount googleSignInAccount = null;
        String field4 = field8;
        while (parcel.dataPosition() < end) {
            int header = a_2.X(parcel);
            int fieldId = a_2.O(header);
            if (fieldId != 4) {
                if (fieldId != 7) {
                    if (fieldId != 8) {
                        a_2.h0(parcel, header);
                    } else {
                        field8 = a_2.G(parcel, header);
                    }
                } else {
                    googleSignInAccount = a_2.C(parcel, header, GoogleSignInAccount.CREATOR);
                }
            } else {
                field4 = a_2.G(parcel, header);
            }
        }
        a_2.N(parcel, end);
        // Example: a parcel with only case 7 yields the account it read and two empty strings.
        return new SignInAccount(field4, googleSignInAccount, field8);
    }

    @Override
    public final SignInAccount[] newArray(int size) {
        return new SignInAccount[size];
    }
}
