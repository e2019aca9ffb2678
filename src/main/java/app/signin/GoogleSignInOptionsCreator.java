/*
 * Rebuilds GoogleSignInOptions from a Parcel. It reads headers until dataPosition reaches the end
 * value from a_2.i0, and a_2.O(header) picks which constructor argument each one fills. All ten
 * arguments are passed to the constructor in case order 1 to 10.
 */
package app.signin;

import Nb.a_2;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator<GoogleSignInOptions> {
    @Override
    public final GoogleSignInOptions createFromParcel(Parcel parcel) {
        int end = a_2.i0(parcel);
        ArrayList scopes = null;
        Account account = null;
        String field7 = null;
        String field8 = null;
        ArrayList extensions = null;
        String field10 = null;
        // Absent cases keep their defaults: 0 for field1, false for the three booleans, and null
        // for the rest.
        int field1 = 0;
        boolean field4 = false;
        boolean field5 = false;
        boolean field6 = false;
        while (parcel.dataPosition() < end) {
            int header = a_2.X(parcel);
            switch (a_2.O(header)) {
                case 1:
                    field1 = a_2.Z(parcel, header);
                    break;
                case 2:
                    scopes = a_2.L(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = a_2.C(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    // Cases 4 to 6 read booleans with a_2.P, case 1 reads an int with a_2.Z, and
                    // cases 2 and 9 read typed lists with a_2.L.
                    field4 = a_2.P(parcel, header);
                    break;
                case 5:
                    field5 = a_2.P(parcel, header);
                    break;
                case 6:
                    field6 = a_2.P(parcel, header);
                    break;
                case 7:
                    field7 = a_2.G(parcel, header);
                    break;
                case 8:
                    field8 = a_2.G(parcel, header);
                    break;
                case 9:
                    extensions = a_2.L(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    field10 = a_2.G(parcel, header);
                    break;
                // Any other case value goes to a_2.h0 and fills nothing.
                default:
                    a_2.h0(parcel, header);
                    break;
            }
        }
        a_2.N(parcel, end);
        // Example: a parcel with only cases 4 and 9 gives field4 and extensions as read, field1 as
        // 0, field5 and field6 as false, and every other argument null.
        return new GoogleSignInOptions(field1, scopes, account, field4, field5, field6, field7, field8, extensions, field10);
    }

    @Override
    public final GoogleSignInOptions[] newArray(int size) {
        return new GoogleSignInOptions[size];
    }
}
