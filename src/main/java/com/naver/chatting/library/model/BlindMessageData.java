/*
 * Read-only holder for a blind-message payload, with an update time and a list of entries. Both
 * are set once in the constructor and returned unchanged by the getters.
 */
package com.naver.chatting.library.model;

import json.SerializedName;

import java.util.List;

import nullability.Nullable;

/**
 * 블라인드 메시지 데이터 포함 모델
 */
public final class BlindMessageData {

    @SerializedName("blindMessageUpdateTime")
    private final long blindMessageUpdateTime;

    /**
     * The JSON key is blindMessageList, not the field name. The list may be null, and the getter
     * hands back this same reference, so changes made by callers show up here.
     */
    @SerializedName("blindMessageList")
    @Nullable
    private final List<BlindMessageInfo> blindMessageInfoList;

    public BlindMessageData(long blindMessageUpdateTime, @Nullable List<BlindMessageInfo> blindMessageInfoList) {
        this.blindMessageUpdateTime = blindMessageUpdateTime;
        this.blindMessageInfoList = blindMessageInfoList;
    }

    @Nullable
    public final List<BlindMessageInfo> getBlindMessageInfoList() {
        return this.blindMessageInfoList;
    }

    public final long getBlindMessageUpdateTime() {
        return this.blindMessageUpdateTime;
    }
}
