/*
 * Holds a class-name string and a static K_2 reference that starts null.
 */
package app.di5;

import ak.e_2;
import ak.j_2;
import ak.m_2;

@e_2
@j_2
public final class DispatcherHolder {
    public static String className= "t9.K";

    @m_2
    public static K_2 _dispatch;
}
