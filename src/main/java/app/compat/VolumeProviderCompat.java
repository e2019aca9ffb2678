/*
 * Wraps a platform VolumeProvider around a volume model held in plain fields: the control type and
 * maximum are fixed at construction, while the current volume can change. The platform object is
 * built lazily on the first getVolumeProvider call. It forwards its adjust and set callbacks to
 * onAdjustVolume2 and onSetVolumeTo2, which subclasses override. setCurrentVolume is the path for
 * reporting a new level: it stores the value, pushes it to the platform provider and then tells
 * the registered Callback2.
 */
package app.compat;

import android.media.VolumeProvider;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.annotation.DoNotInline;

public abstract class VolumeProviderCompat {

    public static abstract class Callback2 {

        public abstract void onVolumeChanged(VolumeProviderCompat volumeProviderCompat);
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public @interface LibraryGroup {
    }

    public static final int CONTROL_TYPE_0 = 0;

    public static final int CONTROL_TYPE_1 = 1;

    public static final int CONTROL_TYPE_2 = 2;

    /**
     * Single listener slot: setCallback replaces it, and null turns notification off.
     */
    public Callback2 mCallback;

    public final String mControlId;

    public final int mControlType;

    public int mCurrentVolume;

    public final int mMaxVolume;

    public VolumeProvider mVolumeProvider;

    public VolumeProviderCompat(int volumeControl, int maxVolume, int currentVolume) {
        this(volumeControl, maxVolume, currentVolume, null);
    }

    public final int getCurrentVolume() {
        return this.mCurrentVolume;
    }

    public final int getMaxVolume() {
        return this.mMaxVolume;
    }

    public final int getVolumeControl() {
        return this.mControlType;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public final String getVolumeControlId() {
        return this.mControlId;
    }

    /**
     * Builds the provider only once and returns the same object afterwards. The current volume it
     * starts with is whatever mCurrentVolume holds at that first call; later changes reach it only
     * through setCurrentVolume.
     */
    public Object getVolumeProvider() {
        if (this.mVolumeProvider == null) {
            // From API 30 on, the platform provider also takes the control id.
            if (Build.VERSION.SDK_INT >= 30) {
                this.mVolumeProvider = new VolumeProvider(this.mControlType, this.mMaxVolume, this.mCurrentVolume, this.mControlId) {
                    @Override
                    public void onAdjustVolume(int direction) {
                        onAdjustVolume2(direction);
                    }

                    @Override
                    public void onSetVolumeTo(int volume) {
                        onSetVolumeTo2(volume);
                    }
                };
            } else {
                this.mVolumeProvider = new VolumeProvider(this.mControlType, this.mMaxVolume, this.mCurrentVolume) {
                    @Override
                    public void onAdjustVolume(int direction) {
                        onAdjustVolume2(direction);
                    }

                    @Override
                    public void onSetVolumeTo(int volume) {
                        onSetVolumeTo2(volume);
                    }
                };
            }
        }
        return this.mVolumeProvider;
    }

    /**
     * The default does nothing, so a platform adjust request is ignored unless a subclass
     * overrides this.
     */
    public void onAdjustVolume2(int direction) {
    }

    public void onSetVolumeTo2(int volume) {
    }

    public void setCallback(Callback2 callback2) {
        this.mCallback = callback2;
    }

    /**
     * Order matters here. The field is updated before the platform push, so a provider created
     * inside getVolumeProvider already starts from the new value. The callback runs last, so it
     * sees both in step. Calling this always creates the platform provider if it does not exist
     * yet.
     */
    public final void setCurrentVolume(int currentVolume) {
        this.mCurrentVolume = currentVolume;
        Api21Impl.setCurrentVolume((VolumeProvider) getVolumeProvider(), currentVolume);
        Callback2 callback2 = this.mCallback;
        if (callback2 != null) {
            callback2.onVolumeChanged(this);
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public VolumeProviderCompat(int volumeControl, int maxVolume, int currentVolume, @Nullable String volumeControlId) {
        this.mControlType = volumeControl;
        this.mMaxVolume = maxVolume;
        this.mCurrentVolume = currentVolume;
        this.mControlId = volumeControlId;
    }

    @RequiresApi(21)
    public static class Api21Impl {
        @DoNotInline
        public static void setCurrentVolume(VolumeProvider volumeProvider, int currentVolume) {
            volumeProvider.setCurrentVolume(currentVolume);
        }
    }
}
