/*
 * Orders Scope values by comparing their f0() results with compareTo, so a null scope or a null
 * f0() result throws NullPointerException. INSTANCE is a shared comparator with no fields.
 */
package app.signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ReverseScopeComparator implements Comparator<Scope> {
    public static final ReverseScopeComparator INSTANCE = new ReverseScopeComparator();

    @Override
    public final int compare(Scope scope, Scope scope2) {
        // reading CREATOR makes sure GoogleSignInAccount is initialized
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        return scope.f0().compareTo(scope2.f0());
    }
}
