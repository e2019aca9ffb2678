/*
 * Read-only result of a channel user sync. It carries the user list, the sync time, whether the
 * sync was full, and a left-user status string. All four values are stored as given by the
 * constructor and only read back through getters, so a new object is needed for each sync result.
 */
package com.naver.chatting.library.model;

import java.util.List;

import nullability.Nullable;

public final class ChannelUserData {

    @Nullable
    private final List<ChatUser> chatUserList;

    private final long syncTime;

    private final boolean isFullSync;

    @Nullable
    private final String leftUserStatus;


    /**
     * Nothing is validated or copied here. A null list or a null status is stored as is, so
     * callers of the getters must handle null.
     */
    public ChannelUserData(@Nullable List<ChatUser> chatUserList, long syncTime, boolean isFullSync, @Nullable String leftUserStatus) {
        this.chatUserList = chatUserList;
        this.syncTime = syncTime;
        this.isFullSync = isFullSync;
        this.leftUserStatus = leftUserStatus;
    }

    @Nullable
    public final List<ChatUser> getChatUserList() {
        return this.chatUserList;
    }

    @Nullable
    public final String getLeftUserStatus() {
        return this.leftUserStatus;
    }

    public final long getSyncTime() {
        return this.syncTime;
    }

    public final boolean isFullSync() {
        return this.isFullSync;
    }

}
