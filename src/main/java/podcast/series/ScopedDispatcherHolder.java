package podcast.series;

import P9.G_2;

import ak.e_2;
import ak.j_2;
import ak.m_2;

/** Holds the view model's class name for name-based lookup. */
@e_2
@j_2
public final class ScopedDispatcherHolder {
    public static String className;

    @m_2
    public static G_2 dispatcher;

    static {
        // Yields the plain string "P9.G"; renaming classes will not update it.
        className = "P9" +
                "." + "G";

    }
}
