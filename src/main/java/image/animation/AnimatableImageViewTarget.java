/*
 * Keeps an animated drawable in step with a lifecycle. onStart and onStop record whether the owner
 * is started and start or stop the current Animatable, while every load callback routes through
 * replaceDrawable. Subclasses own the drawable storage through getDrawable and setDrawable.
 * Drawables that are not Animatable are stored but never animated.
 */
package image.animation;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.action.ViewAwareCallback;

import yo.l_2;
import yo.m_2;

public abstract class AnimatableImageViewTarget<T extends View> implements ImageTarget<T>, ViewAwareCallback, DefaultLifecycleObserver {
    /**
     * False until onStart runs, so a drawable loaded before then stays stopped.
     */
    public boolean isStarted;

    // Stops the current animation before swapping in the new drawable
    public final void replaceDrawable(@m_2 final Drawable drawable) {
        Drawable drawable2 = getDrawable();
        Animatable animatable = drawable2 instanceof Animatable ? (Animatable) drawable2 : null;
        if (animatable != null) {
            animatable.stop();
        }
        setDrawable(drawable);
        // Applies the current started state to the new drawable. For example, a load that finishes
        // after onStop leaves the drawable stopped until the next onStart.
        updateAnimation();
    }

    public final void updateAnimation() {
        Drawable drawable = getDrawable();
        Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        if (animatable == null) {
            return;
        }
        if (this.isStarted) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    @Override
    public void onLoadStarted(@l_2 Drawable drawable) {
        replaceDrawable(drawable);
    }

    @Override
    public void onStart(@l_2 LifecycleOwner lifecycleOwner) {
        this.isStarted = true;
        updateAnimation();
    }

    @Override
    public void onStop(@l_2 LifecycleOwner lifecycleOwner) {
        this.isStarted = false;
        updateAnimation();
    }

    @Override
    public void onLoadFailed(@m_2 Drawable drawable) {
        replaceDrawable(drawable);
    }

    @Override
    public void onLoadCleared(@m_2 Drawable drawable) {
        replaceDrawable(drawable);
    }

    @Override
    @m_2
    public abstract Drawable getDrawable();

    public abstract void setDrawable(@m_2 Drawable drawable);
}
