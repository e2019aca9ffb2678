/*
 * View binding for wa_activity_updated_terms, whose FrameLayout root must contain a
 * nav_host_fragment container; inflate builds the view and always routes it through bind, which
 * fails with the missing id's resource name if the container is absent.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaActivityUpdatedTermsBinding implements ViewBinding {
   @NonNull
   public final FrameLayout root;
   @NonNull
   public final FragmentContainerView navHostFragment;

   public WaActivityUpdatedTermsBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView navHostFragment) {
      this.root = rootView;
      this.navHostFragment = navHostFragment;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static WaActivityUpdatedTermsBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates without a parent, so the root gets no parent layout params and is not attached.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static WaActivityUpdatedTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      int id = R.layout.wa_activity_updated_terms;
      View root = inflater.inflate(id, parent, false);
      if (attachToParent) {
         // parent must be non-null here; the null-parent overload always passes false, so it never
         // reaches this call.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static WaActivityUpdatedTermsBinding bind(@NonNull View rootView) {
      int id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = (FragmentContainerView)ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
         id = R.id.nav_host_fragment;
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // Casting rootView to FrameLayout throws if the layout root is another type, even when
         // the child lookup succeeded.
         return new WaActivityUpdatedTermsBinding((FrameLayout)rootView, navHostFragment);
      }
   }
}
