package app.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Ascending order by getScopeUri(); a null scope throws when getScopeUri() is called.
 */
public final class ScopeComparator implements Comparator<Scope> {
    @Override
    public final int compare(Scope scope, Scope scope2) {
        return scope.getScopeUri().compareTo(scope2.getScopeUri());
    }
}
