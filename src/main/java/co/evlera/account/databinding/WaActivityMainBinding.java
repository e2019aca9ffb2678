/*
 * View binding for the wa_activity_main layout: inflate creates the view tree and hands it to
 * bind, which looks up the nav host container and the title bar and wraps them with the root. Each
 * lookup is required, so a layout that lacks either view fails at bind time with its resource
 * name.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.TitleBarView;

public final class WaActivityMainBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout root;
   @NonNull
   public final FragmentContainerView navHostFragment;
   @NonNull
   public final TitleBarView titleBarView;

   public WaActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView navHostFragment, @NonNull TitleBarView titleBarView) {
      this.root = rootView;
      this.navHostFragment = navHostFragment;
      this.titleBarView = titleBarView;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static WaActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static WaActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      int id = R.layout.wa_activity_main;
      // Inflating with attachToRoot false lets parent supply layout params without attaching;
      // attaching is done below only on request, so attachToParent true with a null parent throws
      // at addView.
      View root = inflater.inflate(id, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static WaActivityMainBinding bind(@NonNull View rootView) {
      int id = R.id.nav_host_fragment;
      // Checks run in order: if nav_host_fragment is missing, titleBarView is never looked up.
      FragmentContainerView navHostFragment = (FragmentContainerView)ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
         id = R.id.nav_host_fragment;
         String missingId = rootView.getResources().getResourceName(id);
         // The message ends with the full resource name, of the form package:id/entry.
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         id = R.id.titleBarView;
         TitleBarView titleBarView = (TitleBarView)ViewBindings.findChildViewById(rootView, id);
         if (titleBarView == null) {
            id = R.id.titleBarView;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
         } else {
            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new WaActivityMainBinding((ConstraintLayout)rootView, navHostFragment, titleBarView);
         }
      }
   }
}
