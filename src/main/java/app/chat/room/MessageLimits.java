/*
 * Fixed chat limits: 20 items, a one-minute cache timeout and a 200 ms debounce.
 */
package app.chat.room;

/**
 * 메시지 상수 설정
 */
public final class MessageLimits {
    public static final int MAX_ITEMS = 20;

    public static final long CACHE_TIMEOUT_MS = 60 * 1000L;

    public static final long DEBOUNCE_MS = 200L;
}
