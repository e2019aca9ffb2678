/*
 * Binds the temporary-error layout to a ConstraintLayout root plus its message, title, retry
 * button and image views. Inflation always goes through bind, which checks the four children in a
 * fixed order and throws on the first one that is absent. Nothing is cached or shared between
 * instances; each call to inflate or bind creates a new view tree or a new set of references.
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

public final class WaUpdatedTermsTemporaryErrorLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView apiErrorMessageTextView;

  @NonNull
  public final AppCompatTextView apiErrorTitleTextView;

  @NonNull
  public final AppCompatButton apiErrorTryAgainButton;

  @NonNull
  public final AppCompatImageView errorImageView;

  public WaUpdatedTermsTemporaryErrorLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView apiErrorMessageTextView,
      @NonNull AppCompatTextView apiErrorTitleTextView,
      @NonNull AppCompatButton apiErrorTryAgainButton, @NonNull AppCompatImageView errorImageView) {
    this.root = root;
    this.apiErrorMessageTextView = apiErrorMessageTextView;
    this.apiErrorTitleTextView = apiErrorTitleTextView;
    this.apiErrorTryAgainButton = apiErrorTryAgainButton;
    this.errorImageView = errorImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaUpdatedTermsTemporaryErrorLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with a null parent and no attachment. The returned
    // root has no parent-derived layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaUpdatedTermsTemporaryErrorLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the inflater can still take layout
    // params from parent while returning the layout root instead of parent.
    View root = inflater.inflate(R.layout.wa_updated_terms_temporary_error_layout, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which means parent must be non-null despite the
      // Nullable annotation; otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaUpdatedTermsTemporaryErrorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.apiErrorMessageTextView;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but an unrelated class fails with ClassCastException rather than
      // reaching the break.
      AppCompatTextView apiErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.apiErrorTitleTextView;
      AppCompatTextView apiErrorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorTitleTextView == null) {
        break missingId;
      }

      id = R.id.apiErrorTryAgainButton;
      AppCompatButton apiErrorTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorTryAgainButton == null) {
        break missingId;
      }

      id = R.id.errorImageView;
      AppCompatImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      // Constructed only after every lookup succeeded, so each NonNull field holds a real view. A
      // root that is not a ConstraintLayout fails the cast here.
      return new WaUpdatedTermsTemporaryErrorLayoutBinding((ConstraintLayout) rootView,
          apiErrorMessageTextView, apiErrorTitleTextView, apiErrorTryAgainButton, errorImageView);
    }
    // id holds whichever of the four ids failed last, e.g. R.id.apiErrorTryAgainButton when the
    // first two views exist but the button does not, and that name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
