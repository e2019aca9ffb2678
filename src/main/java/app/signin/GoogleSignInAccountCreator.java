/*
 * Rebuilds a GoogleSignInAccount from a Parcel. It reads headers until dataPosition reaches the
 * end value from a_2.i0, and a_2.O(header) picks which constructor argument each one fills. The
 * account is then built from whatever was collected. newArray serves Parcelable array creation.
 */
package app.signin;

import Nb.a_2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator<GoogleSignInAccount> {
    @Override
    public final GoogleSignInAccount createFromParcel(Parcel parcel) {
        int end = a_2.i0(parcel);
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri uri = null;
        String field7 = null;
        String field9 = null;
        ArrayList scopes = null;
        String field11 = null;
        String field12 = null;
        // Case values 2 to 12 map in order to the eleven constructor arguments. Any case absent
        // from the parcel leaves its argument null, or 0 for field8.
        long field8 = 0;
        while (parcel.dataPosition() < end) {
            int header = a_2.X(parcel);
            switch (a_2.O(header)) {
                case 2:
                    field2 = a_2.G(parcel, header);
                    break;
                case 3:
                    field3 = a_2.G(parcel, header);
                    break;
                case 4:
                    field4 = a_2.G(parcel, header);
                    break;
                case 5:
                    field5 = a_2.G(parcel, header);
                    break;
                case 6:
                    uri = a_2.C(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    field7 = a_2.G(parcel, header);
                    break;
                case 8:
                    field8 = a_2.c0(parcel, header);
                    break;
                case 9:
                    field9 = a_2.G(parcel, header);
                    break;
                case 10:
                    scopes = a_2.L(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    field11 = a_2.G(parcel, header);
                    break;
                case 12:
                    field12 = a_2.G(parcel, header);
                    break;
                // Any other case value goes to a_2.h0 and sets no argument.
                default:
                    a_2.h0(parcel, header);
                    break;
            }
        }
        a_2.N(parcel, end);
        // Example: a parcel holding only headers for cases 2 and 8 yields an account with field2
        // and field8 set and the other nine arguments null.
        return new GoogleSignInAccount(field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
    }

    @Override
    public final GoogleSignInAccount[] newArray(int size) {
        // Returns an array of the given size whose slots are all null.
        return new GoogleSignInAccount[size];
    }
}
