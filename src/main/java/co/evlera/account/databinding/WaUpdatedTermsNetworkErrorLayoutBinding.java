/*
 * Holds typed references to the four views of the network-error layout, so callers can reach the
 * message, title, retry button and image without repeated lookups. Both inflate overloads end in
 * bind, which looks up each required child by id beneath the given root. The binding is built only
 * after all four are found. Its fields are final and set once, so a binding stays tied to the view
 * tree it was created from.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaUpdatedTermsNetworkErrorLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView errorMessageTextView;

  @NonNull
  public final AppCompatTextView errorTitleTextView;

  @NonNull
  public final AppCompatButton tryAgainButton;

  @NonNull
  public final AppCompatImageView wifiImageView;

  public WaUpdatedTermsNetworkErrorLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView errorMessageTextView, @NonNull AppCompatTextView errorTitleTextView,
      @NonNull AppCompatButton tryAgainButton, @NonNull AppCompatImageView wifiImageView) {
    this.root = root;
    this.errorMessageTextView = errorMessageTextView;
    this.errorTitleTextView = errorTitleTextView;
    this.tryAgainButton = tryAgainButton;
    this.wifiImageView = wifiImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaUpdatedTermsNetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaUpdatedTermsNetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent. It still returns the layout's own root rather than the parent, and attaching happens
    // explicitly below.
    View root = inflater.inflate(R.layout.wa_updated_terms_network_error_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaUpdatedTermsNetworkErrorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.errorMessageTextView;
      AppCompatTextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.errorTitleTextView;
      AppCompatTextView errorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      AppCompatButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.wifiImageView;
      AppCompatImageView wifiImageView = ViewBindings.findChildViewById(rootView, id);
      if (wifiImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new WaUpdatedTermsNetworkErrorLayoutBinding((ConstraintLayout) rootView,
          errorMessageTextView, errorTitleTextView, tryAgainButton, wifiImageView);
    }
    // Example: if errorMessageTextView is found but errorTitleTextView is not, id still holds
    // R.id.errorTitleTextView. getResourceName turns it into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
