/*
 * Binds an email entry widget's pieces: an edit text, an underline view, a label and a validity
 * message. inflate adds the layout's content straight into a required parent and then binds
 * against that parent. The binding's root is therefore the caller's container, not a view created
 * by inflation. bind checks the four children in order and throws on the first missing one.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class WaViewEmailValidationBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final View emailUnderLineView;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final AppCompatTextView validTextView;

  /**
   * rootView is stored without a cast, so any View type is accepted as root.
   */
  public WaViewEmailValidationBinding(@NonNull View rootView, @NonNull AppCompatEditText emailEditText,
      @NonNull View emailUnderLineView, @NonNull AppCompatTextView labelTextView,
      @NonNull AppCompatTextView validTextView) {
    this.root = rootView;
    this.emailEditText = emailEditText;
    this.emailUnderLineView = emailUnderLineView;
    this.labelTextView = labelTextView;
    this.validTextView = validTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewEmailValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation does not check anything at runtime. This explicit check makes a null
    // parent fail with message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent at once. The parent's children
    // change even if bind later throws, and there is no detached variant.
    inflater.inflate(R.layout.wa_view_email_validation, parent);
    // Binds against parent, not the return value, so the lookups cover everything under parent,
    // including views it already held before this call.
    return bind(parent);
  }

  @NonNull
  public static WaViewEmailValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.emailEditText;
      AppCompatEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailUnderLineView;
      View emailUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (emailUnderLineView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      AppCompatTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.validTextView;
      AppCompatTextView validTextView = ViewBindings.findChildViewById(rootView, id);
      if (validTextView == null) {
        break missingId;
      }

      return new WaViewEmailValidationBinding(rootView, emailEditText, emailUnderLineView,
          labelTextView, validTextView);
    }
    // id is the first absent view in check order, e.g. R.id.labelTextView when the edit text and
    // underline exist but the label does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
