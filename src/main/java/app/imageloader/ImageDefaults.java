/*
 * Provides image-request helpers: a shared default options instance, a test for whether a request
 * may use inexact sizing, and drawable lookup with fallbacks.
 */
package app.imageloader;

import Rk.NoWhenBranchMatchedException;

import Ba.Precision;
import Ba.ViewSizeResolver;

import Ca.ViewTarget;

import za.ImageRequest;

import l.DrawableRes;

import yo.NotNull;
import yo.Nullable;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageDefaults {
   @NotNull
   public static final za.c_2 DEFAULT_OPTIONS = new za.c_2(null, null, null, null, null, null, null, false, false, null, null, null, null, null, null, 32767, null);

   public static final boolean isInexact(@NotNull ImageRequest receiver) {
      Precision precision = receiver.H();
      // EXACT and INEXACT answer at once; only AUTOMATIC looks further into the request.
      switch (precision) {
      case EXACT:
         return false;
      case INEXACT:
         return true;
      case AUTOMATIC:
         // This check comes first, so a request that matches it is inexact even without a view.
         if (receiver.q().o() == null && receiver.K() instanceof Ba.d_2) {
            return true;
         }
         // Both the target and the size resolver point at the same ImageView, which scales the result itself.
         return receiver.M() instanceof ViewTarget && receiver.K() instanceof ViewSizeResolver && ((ViewTarget) receiver.M()).getView() instanceof ImageView && ((ViewTarget) receiver.M()).getView() == ((ViewSizeResolver) receiver.K()).getView();
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   @NotNull
   public static final za.c_2 getDefaults() {
      return DEFAULT_OPTIONS;
   }

   @Nullable
   public static final Drawable resolveDrawable(@NotNull ImageRequest receiver, @Nullable Drawable drawable, @DrawableRes @Nullable Integer drawableResId, @Nullable Drawable defaultDrawable) {
      // The precedence is the drawable, then the resource id, then the default. For example, a
      // null drawable with id 0 gives null rather than the default, so an id of 0 suppresses the
      // fallback.
      if (drawable == null) {
         if (drawableResId != null) {
            if (drawableResId.intValue() == 0) {
               return null;
            }
            // A non-zero id is resolved against the request's context through a helper named for
            // throwing.
            return ContextUtilsKt.getDrawableOrThrow(receiver.l(), drawableResId);
         }
         return defaultDrawable;
      }
      return drawable;
   }
}
