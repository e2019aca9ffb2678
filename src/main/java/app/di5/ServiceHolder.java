package app.di5;

import ak.e_2;
import ak.j_2;
import ak.m_2;

@e_2
@j_2
public final class ServiceHolder {
    /**
     * A string literal, not taken from K_2.class, so renaming K_2 leaves it unchanged.
     */
    public static String className= "t9.K";

    @m_2
    public static K_2 _management;
}
