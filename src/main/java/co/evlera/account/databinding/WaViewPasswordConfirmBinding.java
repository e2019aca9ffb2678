/*
 * Binds a password-confirmation widget: a label, a match message, a custom PasswordInputView and
 * an underline view. Inflation requires a parent, which receives the layout's content and then
 * serves as both the lookup scope and the binding's root. bind checks the four children in order
 * and builds the binding only when all are present.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import co.evlera.account.ui.widget.PasswordInputView;

public final class WaViewPasswordConfirmBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final AppCompatTextView matchTextView;

  /**
   * The nested PasswordInputView is exposed as its own custom type rather than as its inner views.
   */
  @NonNull
  public final PasswordInputView passwordInputView;

  @NonNull
  public final View passwordUnderLineView;

  public WaViewPasswordConfirmBinding(@NonNull View rootView,
      @NonNull AppCompatTextView labelTextView, @NonNull AppCompatTextView matchTextView,
      @NonNull PasswordInputView passwordInputView, @NonNull View passwordUnderLineView) {
    this.root = rootView;
    this.labelTextView = labelTextView;
    this.matchTextView = matchTextView;
    this.passwordInputView = passwordInputView;
    this.passwordUnderLineView = passwordUnderLineView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewPasswordConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent, which the NonNull annotation alone does not enforce, and
    // throws before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added to parent here, before bind runs, so a failing bind still leaves them
    // attached.
    inflater.inflate(R.layout.wa_view_password_confirm, parent);
    // The binding is made against parent, so getRoot() returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static WaViewPasswordConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.labelTextView;
      AppCompatTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.matchTextView;
      AppCompatTextView matchTextView = ViewBindings.findChildViewById(rootView, id);
      if (matchTextView == null) {
        break missingId;
      }

      id = R.id.passwordInputView;
      // The generic lookup casts on assignment. A view with this id that is not a
      // PasswordInputView throws ClassCastException rather than taking the break.
      PasswordInputView passwordInputView = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputView == null) {
        break missingId;
      }

      id = R.id.passwordUnderLineView;
      View passwordUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (passwordUnderLineView == null) {
        break missingId;
      }

      return new WaViewPasswordConfirmBinding(rootView, labelTextView, matchTextView,
          passwordInputView, passwordUnderLineView);
    }
    // Example: if only passwordUnderLineView is missing, all earlier checks pass, id ends as
    // R.id.passwordUnderLineView, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
