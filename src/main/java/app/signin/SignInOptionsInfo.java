/*
 * Deprecated interface exposing an extras Bundle, an int API version and a nullable scope list. It
 * also carries two int constants, MODE_DEFAULT as 1 and MODE_EXTENDED as 3, marked KeepForSdk.
 */
package app.signin;

import com.google.android.gms.common.annotation.KeepForSdk;

import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public interface SignInOptionsInfo {
    @KeepForSdk
    public static final int MODE_DEFAULT = 1;
    @KeepForSdk
    public static final int MODE_EXTENDED = 3;

    @KeepForSdk
    @NonNull
    Bundle getExtras();

    @KeepForSdk
    int getApiVersion();

    @KeepForSdk
    @Nullable
    List<Scope> getScopes();
}
