package app.signin;

import Jb.a_2;

import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import l.O_2;
import l.Q_2;

/**
 * Deprecated options view; MODE_DEFAULT and MODE_EXTENDED are the fixed values 1 and 3.
 */
@Deprecated
public interface SignInOptionsInfo {
    @a_2
    public static final int MODE_DEFAULT = 1;
    @a_2
    public static final int MODE_EXTENDED = 3;

    @a_2
    @O_2
    Bundle getExtras();

    @a_2
    int getApiVersion();

    @a_2
    @Q_2
    List<Scope> getScopes();
}
