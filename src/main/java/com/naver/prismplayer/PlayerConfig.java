/*
 * Describes everything a player setup exposes: the Application, media metadata, networking options
 * such as the user agent, headers and retry count, the loader factories, an optional media
 * processor, DRM and license settings, and a renderer map. Defaults holds static fallback values
 * that an implementation can forward to for the optional members.
 */
package com.naver.prismplayer;

import lang.Unit;

import media.Player2;

import android.app.Application;

import app.analytics2.PlayerProperties;

import java.util.Map;

import annotation.Headers;

import functions.Function1;

import loader.DefaultLoaderFactory;

import nullability.NonNull;
import nullability.Nullable;

public interface PlayerConfig {

    @NonNull
    Application getApplication();

    @Nullable
    String getTitle();

    @Nullable
    String getDescription();

    @Nullable
    String getThumbnailUrl();

    int getRetryCount();

    boolean isLowLatency();

    @NonNull
    String getUserAgent();

    @NonNull
    String getName();

    /**
     * The headers may be null, so callers must handle an absent map as well as an empty one.
     */
    @Headers
    @Nullable
    Map<String, String> getHeaders();

    @NonNull
    MediaLoader getPlaybackFactory();

    @NonNull
    Player2.LoaderFactory getLoaderFactory();

    @Nullable
    Function1<EventSnippet, Unit> getMediaProcessor();

    @Nullable
    String getContentId();

    @Nullable
    DrmSupport.DrmOptions getEventListener();

    @Nullable
    String getLicenseUrl();

    /**
     * Declared non-null, so implementations should return an empty map rather than null.
     */
    @NonNull
    Map<Integer, PlayerProperties> getRendererMap();

    /**
     * Each fallback takes the config as a parameter but does not read it. Each one returns a fixed
     * value or a new object.
     */
    final class Defaults {

        @NonNull
        public static MediaLoader getPlaybackFactory(@NonNull final PlayerConfig config) {
            // Builds a new DefaultMediaLoader on every call, so repeated calls never share one
            // loader.
            return new DefaultMediaLoader();
        }

        @NonNull
        public static Player2.LoaderFactory getLoaderFactory(@NonNull final PlayerConfig config) {
            // Also returns a fresh object per call, here a DefaultLoaderFactory.
            return new DefaultLoaderFactory();
        }

        public static boolean isLowLatency(@NonNull final PlayerConfig config) {
            return false;
        }

        @Nullable
        public static DrmSupport.DrmOptions getEventListener(@NonNull final PlayerConfig config) {
            return null;
        }

        @Nullable
        public static String getTitle(@NonNull final PlayerConfig config) {
            return null;
        }

        @Nullable
        public static String getDescription(@NonNull final PlayerConfig config) {
            // The description and content id fall back to an empty string, while the title,
            // thumbnail, license URL and event listener fall back to null. Callers should
            // therefore test for both empty and null.
            return "";
        }

        @Nullable
        public static String getThumbnailUrl(@NonNull final PlayerConfig config) {
            return null;
        }

        @Nullable
        public static String getContentId(@NonNull final PlayerConfig config) {
            // Returns an empty string rather than null, even though the signature allows null.
            return "";
        }

        @Nullable
        public static String getLicenseUrl(@NonNull final PlayerConfig config) {
            return null;
        }
    }
}
