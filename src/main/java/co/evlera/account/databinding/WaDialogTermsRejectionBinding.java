/*
 * View binding for wa_dialog_terms_rejection, whose LinearLayoutCompat root must hold four
 * AppCompatTextViews: cancel, reject and two descriptions. inflate builds the view tree and always
 * passes it to bind, which looks each child up in the order cancel, description1, description2,
 * reject, and throws NullPointerException naming the first one missing.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaDialogTermsRejectionBinding implements ViewBinding {
   @NonNull
   public final LinearLayoutCompat root;
   /**
    * All four children are typed AppCompatTextView, so bind casts each lookup result to that
    * class.
    */
   @NonNull
   public final AppCompatTextView cancelTextView;
   @NonNull
   public final AppCompatTextView description1TextView;
   @NonNull
   public final AppCompatTextView description2TextView;
   @NonNull
   public final AppCompatTextView rejectTextView;

   /**
    * Takes the views as given without checks; bind is the path that guarantees they are non-null.
    */
   public WaDialogTermsRejectionBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView cancelTextView, @NonNull AppCompatTextView description1TextView, @NonNull AppCompatTextView description2TextView, @NonNull AppCompatTextView rejectTextView) {
      this.root = rootView;
      this.cancelTextView = cancelTextView;
      this.description1TextView = description1TextView;
      this.description2TextView = description2TextView;
      this.rejectTextView = rejectTextView;
   }

   @Override
   @NonNull
   public LinearLayoutCompat getRoot() {
      return this.root;
   }

   @NonNull
   public static WaDialogTermsRejectionBinding inflate(@NonNull LayoutInflater inflater) {
      // Null parent and false: the root gets no parent layout params and is not attached anywhere.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static WaDialogTermsRejectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      int id = R.layout.wa_dialog_terms_rejection;
      // attachToRoot false makes inflate return the inflated root rather than the parent, which
      // bind needs; attachment, if asked for, is done by addView below.
      View root = inflater.inflate(id, parent, false);
      // A null parent with attachToParent true throws NullPointerException here.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static WaDialogTermsRejectionBinding bind(@NonNull View rootView) {
      int id = R.id.cancelTextView;
      // Returns null if no view below rootView carries cancelTextView, or rootView is not a
      // ViewGroup.
      AppCompatTextView cancelTextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
         id = R.id.cancelTextView;
         String missingId = rootView.getResources().getResourceName(id);
         // The message ends with the full resource name, e.g. package:id/cancelTextView; later
         // lookups are skipped once one fails.
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         id = R.id.description1TextView;
         AppCompatTextView description1TextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
         if (description1TextView == null) {
            id = R.id.description1TextView;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
         } else {
            id = R.id.description2TextView;
            AppCompatTextView description2TextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
            if (description2TextView == null) {
               id = R.id.description2TextView;
               String missingId = rootView.getResources().getResourceName(id);
               throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            } else {
               id = R.id.rejectTextView;
               // Reached only after cancel and both description views were found, so a missing
               // rejectTextView is reported only when the other three exist.
               AppCompatTextView rejectTextView = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
               if (rejectTextView == null) {
                  id = R.id.rejectTextView;
                  String missingId = rootView.getResources().getResourceName(id);
                  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
               } else {
                  // Casting rootView to LinearLayoutCompat throws ClassCastException if the
                  // layout's root is another type, even with all four children present.
                  return new WaDialogTermsRejectionBinding((LinearLayoutCompat)rootView, cancelTextView, description1TextView, description2TextView, rejectTextView);
               }
            }
         }
      }
   }
}
