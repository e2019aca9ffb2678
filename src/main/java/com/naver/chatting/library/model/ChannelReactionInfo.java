/*
 * Holds one channel's latest reaction state: the channel id, the reaction type code, the count and
 * the read time. The channel id is fixed at construction, while the other three values can be
 * replaced through setters after parsing, for example when a newer reaction arrives.
 */
package com.naver.chatting.library.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 최신 리액션 정보 모델
 */
public final class ChannelReactionInfo {

    /**
     * Deserialization accepts either channelId or cid as the key. Gson always writes channelId
     * when serializing.
     */
    @SerializedName(value = "channelId", alternate = "cid")
    @Nullable
    private final String channelId;

    /**
     * The JSON key uses the word emotion while the Java names say reaction. Keep the annotation if
     * the field is renamed, or parsing loses the value.
     */
    @SerializedName("emotionTypeCode")
    private int reactionTypeCode;

    @SerializedName("count")
    private int count;

    /**
     * Mapped from emotionReadTime. It stays 0 if the key is absent during Gson parsing.
     */
    @SerializedName("emotionReadTime")
    private long reactionReadTime;

    public ChannelReactionInfo(@Nullable String channelId, int reactionTypeCode, int count, long reactionReadTime) {
        this.channelId = channelId;
        this.reactionTypeCode = reactionTypeCode;
        this.count = count;
        this.reactionReadTime = reactionReadTime;
    }

    @Nullable
    public final String getChannelId() {
        return channelId;
    }

    public final int getCount() {
        return count;
    }

    public final long getReactionReadTime() {
        return reactionReadTime;
    }

    public final int getReactionTypeCode() {
        return reactionTypeCode;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setReactionReadTime(long reactionReadTime) {
        this.reactionReadTime = reactionReadTime;
    }

    public final void setReactionTypeCode(int reactionTypeCode) {
        this.reactionTypeCode = reactionTypeCode;
    }

    @NonNull
    @Override
    public String toString() {
        // The output starts with RecentReactionInfo rather than the class name. A null channelId
        // prints as channelId='null'.
        return "RecentReactionInfo{" +
                "channelId='" + channelId + '\'' +
                ", reactionTypeCode=" + reactionTypeCode +
                ", count=" + count +
                ", reactionReadTime=" + reactionReadTime +
                '}';
    }
}
