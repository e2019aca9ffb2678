package ui;

import yo.l_2;

public final class PlayerLog {

    /**
     * Common log tag shared by player log messages.
     */
    @l_2
    public static final String TAG = "OemPlayer";
}
