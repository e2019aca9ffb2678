package app.chat.room;

import ak.e_2;
import ak.j_2;
import ak.m_2;

/**
 * Holds the view model's class name.
 */
@e_2
@j_2
public final class MessageViewModelKeeper {
    @m_2
    public static ChatRoomViewModel instance;
    /**
     * Holds the same value as MessageViewModelHolder.className, so change both together.
     */
    public static String className = "a9.k2";
}
