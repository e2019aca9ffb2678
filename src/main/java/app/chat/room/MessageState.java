/*
 * Models one chat-list entry as either a message, identified only by its long id, or a single
 * read-up label marker. Both are immutable values for Compose. Message2 compares and hashes by
 * messageId, and any two ReadUpLabelState objects are equal. Changing the id means building a new
 * Message2 through withMessageId.
 */
package app.chat.room;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.compose.runtime.Immutable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ViewModel UI state: 메시지 또는 읽음 표시 라벨
 */
@Immutable
public interface MessageState {

    @StabilityInferred(
            parameters = 1
    )
    public static final class Message2 implements MessageState {
        public static final int stabilityFlag = 0;
        /**
         * The only state of a message entry; equals, hashCode and toString are all derived from
         * it.
         */
        public final long messageId;

        public Message2(long messageId) {
            this.messageId = messageId;
        }

        public final long getId() {
            return this.messageId;
        }

        /**
         * When bit 1 of mask is set, the current id is kept; when it is clear, the argument is
         * used. With id 5 and argument 9, mask 1 gives Message2(5) and mask 0 gives Message2(9).
         */
        public static MessageState.Message2 withMessageId$default(MessageState.Message2 message, long messageId, int mask, Object o) {
            return message.withMessageId((mask & 1) != 0 ? message.messageId : messageId);
        }

        /**
         * Positional accessor that returns the same value as getId().
         */
        public final long component1() {
            return this.messageId;
        }

        @NotNull
        public final MessageState.Message2 withMessageId(long messageId) {
            return new MessageState.Message2(messageId);
        }

        @Override
        @NotNull
        public String toString() {
            return "Message(messageId=" + this.messageId + ")";
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int by XOR of its two halves; for example, id 4294967296
            // hashes to 1.
            return Long.hashCode(this.messageId);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof MessageState.Message2)) {
                    return false;
                }
                MessageState.Message2 otherMessage = (MessageState.Message2)other;
                return (this.messageId == otherMessage.messageId);
            }
        }
    }

    @StabilityInferred(
            parameters = 1
    )
    public static final class ReadUpLabelState implements MessageState {
        public static final int stabilityFlag = 0;
        @NotNull
        public static final MessageState.ReadUpLabelState INSTANCE = new MessageState.ReadUpLabelState();

        @Override
        @NotNull
        public String toString() {
            return "ReadUpLabel";
        }

        @Override
        public int hashCode() {
            // Every instance returns the same constant, matching equals, which treats all
            // instances as equal.
            return -1762683580;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof MessageState.ReadUpLabelState)) {
                    return false;
                }
                return true;
            }
        }
    }
}
