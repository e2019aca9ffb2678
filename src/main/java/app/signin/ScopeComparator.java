package app.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Ascending order by f0(); a null scope throws when f0() is called.
 */
public final class ScopeComparator implements Comparator<Scope> {
    @Override
    public final int compare(Scope scope, Scope scope2) {
        return scope.f0().compareTo(scope2.f0());
    }
}
