/*
 * Binds the title bar layout's back, close and logo images and its title text onto a parent view.
 * inflate adds the layout's views to the given parent, then bind looks each one up by id under
 * that parent and keeps the parent as root. A missing id stops bind with a NullPointerException
 * carrying the resource name, so all four fields are set whenever an instance exists.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaViewTitleBarBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatImageView backImageView;

  @NonNull
  public final AppCompatImageView closeImageView;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Stores the views as given without checks; only bind verifies that they were found.
   */
  public WaViewTitleBarBinding(@NonNull View rootView, @NonNull AppCompatImageView backImageView,
      @NonNull AppCompatImageView closeImageView, @NonNull AppCompatImageView logoImageView,
      @NonNull AppCompatTextView titleTextView) {
    this.root = rootView;
    this.backImageView = backImageView;
    this.closeImageView = closeImageView;
    this.logoImageView = logoImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewTitleBarBinding bind(@NonNull View rootView) {
    // Ids are checked one at a time in this order, so with both backImageView and logoImageView
    // absent the exception names only backImageView.
    int id = R.id.backImageView;
    AppCompatImageView backImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (backImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.closeImageView;
    AppCompatImageView closeImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (closeImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.logoImageView;
    AppCompatImageView logoImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (logoImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.titleTextView;
    AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (titleTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new WaViewTitleBarBinding(rootView, backImageView, closeImageView, logoImageView,
        titleTextView);
  }

  @NonNull
  public static WaViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    // Rejects a null parent with a NullPointerException whose message is "parent", before anything
    // is inflated.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.wa_view_title_bar, root);
    // The views now live under root, so bind searches there and root becomes the binding's root.
    return bind(root);
  }
}
