/*
 * Converts a chat library message into the app's LiveChatMessage2 model, building its key from the
 * sender's user key and message time.
 */
package app.artist

import app.model.LiveChatMessage2
import com.naver.chatting.library.model.LiveChatMessage

fun LiveChatMessage.toChatMessageModel(): LiveChatMessage2 {
    // A null createdYmdt becomes 0, and the message counts as blind for both BLIND and HIDDEN send
    // statuses.
    return LiveChatMessage2(
        uniqueKey = createUniqueKey(userKey.userKey, messageTime),
        messageTime = messageTime,
        createdYmdt = createdYmdt?.time ?: 0,
        name = getProfileName(),
        message = message,
        artist = isArtist(),
        userKey = userKey.userKey,
        isBlind = sendStatus == LiveChatMessage.SendStatus.BLIND
                || sendStatus == LiveChatMessage.SendStatus.HIDDEN
    )
}

const val USER_KEY_SEPARATOR = "."

/**
 * User key "abc" with time 1500 gives "abc.1500"; two messages from one user with equal times
 * share a key.
 */
fun createUniqueKey(userKey: String, messageTime: Long): String = userKey + USER_KEY_SEPARATOR + messageTime
