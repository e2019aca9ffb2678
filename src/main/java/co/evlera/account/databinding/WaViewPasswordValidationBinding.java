/*
 * Binds a password-creation widget: a label, four rule text views, a nested PasswordInputView and
 * an underline view. inflate attaches the layout's content to a required parent and passes that
 * parent to bind, which becomes the binding's root. bind resolves all seven children in
 * declaration order and stops at the first missing one with a NullPointerException that names it.
 * Each binding only references views; it holds no other state.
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

public final class WaViewPasswordValidationBinding implements ViewBinding {
  @NonNull
  public final View root;

  /**
   * Bound as one of four rule text views: alpha, length, number and special.
   */
  @NonNull
  public final AppCompatTextView alphaTextView;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final AppCompatTextView lengthTextView;

  @NonNull
  public final AppCompatTextView numberTextView;

  @NonNull
  public final PasswordInputView passwordInputView;

  @NonNull
  public final View passwordUnderLineView;

  @NonNull
  public final AppCompatTextView specialTextView;

  public WaViewPasswordValidationBinding(@NonNull View rootView,
      @NonNull AppCompatTextView alphaTextView, @NonNull AppCompatTextView labelTextView,
      @NonNull AppCompatTextView lengthTextView, @NonNull AppCompatTextView numberTextView,
      @NonNull PasswordInputView passwordInputView, @NonNull View passwordUnderLineView,
      @NonNull AppCompatTextView specialTextView) {
    // rootView is kept as is; no cast, so any View type is accepted.
    this.root = rootView;
    this.alphaTextView = alphaTextView;
    this.labelTextView = labelTextView;
    this.lengthTextView = lengthTextView;
    this.numberTextView = numberTextView;
    this.passwordInputView = passwordInputView;
    this.passwordUnderLineView = passwordUnderLineView;
    this.specialTextView = specialTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewPasswordValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with message "parent" before inflation, since the annotation is not
    // enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the content to parent immediately; there is no option to inflate detached.
    inflater.inflate(R.layout.wa_view_password_validation, parent);
    // Binding against parent means its existing children are searched too.
    return bind(parent);
  }

  @NonNull
  public static WaViewPasswordValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.alphaTextView;
      AppCompatTextView alphaTextView = ViewBindings.findChildViewById(rootView, id);
      if (alphaTextView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      AppCompatTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.lengthTextView;
      AppCompatTextView lengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (lengthTextView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      AppCompatTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.passwordInputView;
      // The generic lookup casts to PasswordInputView on assignment. A different view class under
      // this id throws ClassCastException instead of the missing-view error.
      PasswordInputView passwordInputView = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputView == null) {
        break missingId;
      }

      id = R.id.passwordUnderLineView;
      View passwordUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (passwordUnderLineView == null) {
        break missingId;
      }

      id = R.id.specialTextView;
      AppCompatTextView specialTextView = ViewBindings.findChildViewById(rootView, id);
      if (specialTextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null views, so every NonNull field holds a
      // real view.
      return new WaViewPasswordValidationBinding(rootView, alphaTextView, labelTextView,
          lengthTextView, numberTextView, passwordInputView, passwordUnderLineView,
          specialTextView);
    }
    // Example: if the first four text views and the input view exist but passwordUnderLineView
    // does not, id is R.id.passwordUnderLineView, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
