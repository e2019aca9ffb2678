/*
 * View binding for wa_custom_toast_layout: it holds the FrameLayout root plus two image views and
 * a text view, all required. inflate creates the view tree and passes it to bind, which resolves
 * the three children in the order errorImageView, messageTextView, successImageView and throws on
 * the first one absent.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaCustomToastLayoutBinding implements ViewBinding {
   @NonNull
   public final FrameLayout root;
   @NonNull
   public final ImageView errorImageView;
   @NonNull
   public final TextView messageTextView;
   @NonNull
   public final ImageView successImageView;

   public WaCustomToastLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView errorImageView, @NonNull TextView messageTextView, @NonNull ImageView successImageView) {
      this.root = rootView;
      this.errorImageView = errorImageView;
      this.messageTextView = messageTextView;
      this.successImageView = successImageView;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static WaCustomToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static WaCustomToastLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      int id = R.layout.wa_custom_toast_layout;
      // The third argument false keeps the inflater from attaching; parent, when given, only
      // supplies layout params, and attachment happens below when attachToParent is true.
      View root = inflater.inflate(id, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static WaCustomToastLayoutBinding bind(@NonNull View rootView) {
      int id = R.id.errorImageView;
      // ViewBindings.findChildViewById searches below rootView, so an id on rootView itself is not
      // matched.
      ImageView errorImageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
         id = R.id.errorImageView;
         String missingId = rootView.getResources().getResourceName(id);
         // Reports the missing view as a full resource name of the form package:id/errorImageView.
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         id = R.id.messageTextView;
         TextView messageTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (messageTextView == null) {
            id = R.id.messageTextView;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
         } else {
            id = R.id.successImageView;
            ImageView successImageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
            // Reached only when errorImageView and messageTextView were both found; a layout
            // missing several views reports only the first in this order.
            if (successImageView == null) {
               id = R.id.successImageView;
               String missingId = rootView.getResources().getResourceName(id);
               throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            } else {
               // All three children are non-null at this point, matching the @NonNull fields; the
               // root cast fails if the layout root is not a FrameLayout.
               return new WaCustomToastLayoutBinding((FrameLayout)rootView, errorImageView, messageTextView, successImageView);
            }
         }
      }
   }
}
