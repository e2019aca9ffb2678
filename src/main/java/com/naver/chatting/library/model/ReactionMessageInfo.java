/*
 * Reaction summary for one message in one channel: the message number, the update time, the total
 * count, the emotion type codes present and the current user's own code. Every value except the
 * user's code is final after construction or parsing. Only setUserEmotionTypeCode lets the user's
 * own reaction be changed later.
 */
package com.naver.chatting.library.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

/**
 * 리액션 메시지 정보 모델
 */
public final class ReactionMessageInfo {

    @SerializedName("channelId")
    @Nullable
    private final String channelId;

    /**
     * Stored as an int, so message numbers above Integer.MAX_VALUE (2147483647) cannot be
     * represented.
     */
    @SerializedName("messageNo")
    private final int messageNo;

    @SerializedName("updateTime")
    private final long updateTime;

    @SerializedName("count")
    private final int count;

    /**
     * JSON key emotionTypeCodeList. The array is stored and returned by reference, so writing into
     * the result of getEmotionTypeCodes changes this object.
     */
    @SerializedName("emotionTypeCodeList")
    @Nullable
    private final int[] emotionTypeCodes;

    /**
     * The only field without final, since setUserEmotionTypeCode updates it in place.
     */
    @SerializedName("userEmotionTypeCode")
    private int userEmotionTypeCode;

    public ReactionMessageInfo(@Nullable String channelId, int messageNo, long updateTime, int count, @Nullable int[] emotionTypeCodes, int userEmotionTypeCode) {
        this.channelId = channelId;
        this.messageNo = messageNo;
        this.updateTime = updateTime;
        this.count = count;
        this.emotionTypeCodes = emotionTypeCodes;
        this.userEmotionTypeCode = userEmotionTypeCode;
    }

    @Nullable
    public final String getChannelId() {
        return this.channelId;
    }

    public final int getCount() {
        return this.count;
    }

    @Nullable
    public final int[] getEmotionTypeCodes() {
        return this.emotionTypeCodes;
    }

    public final int getMessageNo() {
        return this.messageNo;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final int getUserEmotionTypeCode() {
        return this.userEmotionTypeCode;
    }

    public final void setUserEmotionTypeCode(int userEmotionTypeCode) {
        this.userEmotionTypeCode = userEmotionTypeCode;
    }

}
