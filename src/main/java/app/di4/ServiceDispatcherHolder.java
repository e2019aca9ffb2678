package app.di4;

import ak.e_2;
import ak.j_2;
import ak.m_2;

@e_2
@j_2
public final class ServiceDispatcherHolder {
    // Name of the view model class.
    public static String viewModelClassName = "ca.E";

    /**
     * Starts null; this class never assigns it.
     */
    @m_2
    public static Dispatcher dispatcher;
}
