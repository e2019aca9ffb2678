/*
 * Reads a message's profile name and artist flag, returning an empty string or false when the
 * profile is null or the lookup throws.
 */
package app.artist

import com.naver.chatting.library.model.LiveChatMessage

fun LiveChatMessage.getProfileName(): String {
    return try {
        profile?.getString("name")
    } catch (e: Throwable) {
        ""
    } ?: ""
}


fun LiveChatMessage.isArtist(): Boolean {
    return try {
        profile?.getBoolean("artist")
    } catch (e: Throwable) {
        false
    } ?: false
}
