/*
 * Binds a password entry widget: a clear icon, the password edit text and a visibility-toggle
 * icon. inflate attaches the layout's content to a required parent and binds against that parent,
 * which becomes the root. bind resolves the three children in a fixed order and throws on the
 * first absent one.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class WaViewPasswordInputBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatImageView clearImageView;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final AppCompatImageView passwordVisibleImageView;

  public WaViewPasswordInputBinding(@NonNull View rootView,
      @NonNull AppCompatImageView clearImageView, @NonNull AppCompatEditText passwordEditText,
      @NonNull AppCompatImageView passwordVisibleImageView) {
    // Holds the view given to bind; after inflate this is the parent, not a freshly inflated view.
    this.root = rootView;
    this.clearImageView = clearImageView;
    this.passwordEditText = passwordEditText;
    this.passwordVisibleImageView = passwordVisibleImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit runtime null check, since the annotation alone does not stop a null parent; the
    // message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the content immediately; later failures in bind do not undo this.
    inflater.inflate(R.layout.wa_view_password_input, parent);
    // Lookups run over all of parent's descendants, not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static WaViewPasswordInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.clearImageView;
      AppCompatImageView clearImageView = ViewBindings.findChildViewById(rootView, id);
      if (clearImageView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      AppCompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordVisibleImageView;
      AppCompatImageView passwordVisibleImageView = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibleImageView == null) {
        break missingId;
      }

      return new WaViewPasswordInputBinding(rootView, clearImageView, passwordEditText,
          passwordVisibleImageView);
    }
    // Example: with clearImageView found but passwordEditText absent, id is R.id.passwordEditText,
    // and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
