/*
 * View binding for the wa_dialog_evlera_ad_agreement layout. inflate creates the view tree and
 * always hands it to bind, which resolves the children one at a time in alphabetical order of id,
 * nesting each lookup inside the success branch of the one before. Only after every child is found
 * is the root cast to ConstraintLayout and the binding built, and getRoot then returns that same
 * root.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds wa_dialog_evlera_ad_agreement. All eleven children are required, so a layout lacking any
 * of them fails in bind with that view's resource name.
 */
public final class WaDialogEvleraAdAgreementBinding implements ViewBinding {
   /**
    * The layout's top view, which bind receives as rootView and casts; getRoot returns it.
    */
   @NonNull
   public final ConstraintLayout root;
   /**
    * The adAgreed, adAt and adTitle fields are plain TextView, so any TextView subclass with these
    * ids passes the cast.
    */
   @NonNull
   public final TextView adAgreedTextView;
   @NonNull
   public final TextView adAtTextView;
   @NonNull
   public final TextView adTitleTextView;
   /**
    * A nested ConstraintLayout found by id below the root; it is a separate object from root, the
    * layout's top view.
    */
   @NonNull
   public final ConstraintLayout agreementConstraintLayout;
   /**
    * The description, confirm and dialog title fields are typed AppCompatTextView, so bind casts
    * to that class and throws ClassCastException if the inflated view with that id is not an
    * AppCompatTextView.
    */
   @NonNull
   public final AppCompatTextView descriptionTextView;
   @NonNull
   public final AppCompatTextView dialogConfirmTextView;
   @NonNull
   public final AppCompatTextView dialogTitleTextView;
   /**
    * Typed as plain View, so any view class with this id is accepted and no cast is made.
    */
   @NonNull
   public final View horizontalDividerView;
   /**
    * The night-prefixed text views have ids of their own, separate from the ad-prefixed ones, so
    * the layout must declare both sets.
    */
   @NonNull
   public final TextView nightAdAgreedTextView;
   @NonNull
   public final TextView nightAdAtTextView;
   @NonNull
   public final TextView nightAdTitleTextView;

   /**
    * Stores the given views as is without checking them, so direct callers must pass non-null
    * views from this layout, as bind does.
    */
   public WaDialogEvleraAdAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adAgreedTextView, @NonNull TextView adAtTextView, @NonNull TextView adTitleTextView, @NonNull ConstraintLayout agreementConstraintLayout, @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatTextView dialogConfirmTextView, @NonNull AppCompatTextView dialogTitleTextView, @NonNull View horizontalDividerView, @NonNull TextView nightAdAgreedTextView, @NonNull TextView nightAdAtTextView, @NonNull TextView nightAdTitleTextView) {
      this.root = rootView;
      this.adAgreedTextView = adAgreedTextView;
      this.adAtTextView = adAtTextView;
      this.adTitleTextView = adTitleTextView;
      this.agreementConstraintLayout = agreementConstraintLayout;
      this.descriptionTextView = descriptionTextView;
      this.dialogConfirmTextView = dialogConfirmTextView;
      this.dialogTitleTextView = dialogTitleTextView;
      this.horizontalDividerView = horizontalDividerView;
      this.nightAdAgreedTextView = nightAdAgreedTextView;
      this.nightAdAtTextView = nightAdAtTextView;
      this.nightAdTitleTextView = nightAdTitleTextView;
   }

   /**
    * Returns the same ConstraintLayout that bind received as rootView.
    */
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static WaDialogEvleraAdAgreementBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes a null parent and false, so the root has no parent layout params and stays
      // detached.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static WaDialogEvleraAdAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      int id = R.layout.wa_dialog_evlera_ad_agreement;
      // attachToRoot is false so that inflate returns the inflated root rather than the parent,
      // which bind needs; parent only supplies layout params and attaching is left to the branch
      // below.
      View root = inflater.inflate(id, parent, false);
      if (attachToParent) {
         // With attachToParent true the parent must be non-null, else addView throws
         // NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static WaDialogEvleraAdAgreementBinding bind(@NonNull View rootView) {
      int id = R.id.adAgreedTextView;
      // findChildViewById searches only below rootView, returning null when nothing matches or
      // rootView is not a ViewGroup.
      TextView adAgreedTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (adAgreedTextView == null) {
         id = R.id.adAgreedTextView;
         // getResourceName turns the int id into the full name, e.g. package:id/adAgreedTextView,
         // for the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         id = R.id.adAtTextView;
         // Reached only after adAgreedTextView was found; each later lookup likewise runs only
         // when every earlier one succeeded, so a layout missing several views reports just the
         // first in this order.
         TextView adAtTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (adAtTextView == null) {
            id = R.id.adAtTextView;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
         } else {
            id = R.id.adTitleTextView;
            TextView adTitleTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (adTitleTextView == null) {
               id = R.id.adTitleTextView;
               String missingId = rootView.getResources().getResourceName(id);
               throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            } else {
               id = R.id.agreementConstraintLayout;
               // Cast to ConstraintLayout: a view with this id of another type throws
               // ClassCastException rather than the missing-view error.
               ConstraintLayout agreementConstraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
               if (agreementConstraintLayout == null) {
                  id = R.id.agreementConstraintLayout;
                  String missingId = rootView.getResources().getResourceName(id);
                  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
               } else {
                  id = R.id.descriptionTextView;
                  AppCompatTextView descriptionTextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                  if (descriptionTextView == null) {
                     id = R.id.descriptionTextView;
                     String missingId = rootView.getResources().getResourceName(id);
                     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                  } else {
                     id = R.id.dialogConfirmTextView;
                     AppCompatTextView dialogConfirmTextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                     if (dialogConfirmTextView == null) {
                        id = R.id.dialogConfirmTextView;
                        String missingId = rootView.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                     } else {
                        id = R.id.dialogTitleTextView;
                        AppCompatTextView dialogTitleTextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                        if (dialogTitleTextView == null) {
                           id = R.id.dialogTitleTextView;
                           String missingId = rootView.getResources().getResourceName(id);
                           throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        } else {
                           id = R.id.horizontalDividerView;
                           // No cast: this is the only lookup whose result is used as a plain
                           // View.
                           View horizontalDividerView = ViewBindings.findChildViewById(rootView, id);
                           if (horizontalDividerView == null) {
                              id = R.id.horizontalDividerView;
                              String missingId = rootView.getResources().getResourceName(id);
                              throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                           } else {
                              id = R.id.nightAdAgreedTextView;
                              // Lookups for the night-prefixed views come last, so they are
                              // checked only after all eight earlier children are present.
                              TextView nightAdAgreedTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                              if (nightAdAgreedTextView == null) {
                                 id = R.id.nightAdAgreedTextView;
                                 String missingId = rootView.getResources().getResourceName(id);
                                 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                              } else {
                                 id = R.id.nightAdAtTextView;
                                 TextView nightAdAtTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                 if (nightAdAtTextView == null) {
                                    id = R.id.nightAdAtTextView;
                                    String missingId = rootView.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                 } else {
                                    id = R.id.nightAdTitleTextView;
                                    // Last lookup; when it succeeds, all eleven children are
                                    // non-null.
                                    TextView nightAdTitleTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (nightAdTitleTextView == null) {
                                       id = R.id.nightAdTitleTextView;
                                       String missingId = rootView.getResources().getResourceName(id);
                                       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                    } else {
                                       // The root cast happens only here, after every child was
                                       // found, so a root that is not a ConstraintLayout fails
                                       // with ClassCastException at this line even when all
                                       // children exist. Arguments follow the same order as the
                                       // lookups above.
                                       return new WaDialogEvleraAdAgreementBinding((ConstraintLayout)rootView, adAgreedTextView, adAtTextView, adTitleTextView, agreementConstraintLayout, descriptionTextView, dialogConfirmTextView, dialogTitleTextView, horizontalDividerView, nightAdAgreedTextView, nightAdAtTextView, nightAdTitleTextView);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
