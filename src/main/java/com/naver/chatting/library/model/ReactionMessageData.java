/*
 * Read-only holder for a reaction-count payload, with an update time and a list of per-message
 * entries. Both are set once in the constructor and returned unchanged by the getters.
 */
package com.naver.chatting.library.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 리액션 메시지 데이터 정보 모델
 */
public final class ReactionMessageData {

    /**
     * Filled from the JSON key emotionCountUpdateTime, so the Java and wire names differ.
     */
    @SerializedName("emotionCountUpdateTime")
    private final long reactionUpdateTime;

    /**
     * Mapped from emotionCountList. It may be null, and the getter returns the stored reference
     * without a copy.
     */
    @SerializedName("emotionCountList")
    @Nullable
    private final List<ReactionMessageInfo> reactionMessageInfoList;

    public ReactionMessageData(long reactionUpdateTime, @Nullable List<ReactionMessageInfo> reactionMessageInfoList) {
        this.reactionUpdateTime = reactionUpdateTime;
        this.reactionMessageInfoList = reactionMessageInfoList;
    }

    @Nullable
    public final List<ReactionMessageInfo> getReactionMessageInfoList() {
        return this.reactionMessageInfoList;
    }

    public final long getReactionUpdateTime() {
        return this.reactionUpdateTime;
    }


}
