/*
 * Binds one agreement row: a ConstraintLayout root holding two image views, a title text inside a
 * LinearLayout, a detail text and an AgreementSummaryTextView. inflate builds the row and hands
 * its root to bind. bind resolves the six children in declaration order and constructs the binding
 * only when all are present. Any caller that inflates rows repeatedly gets a separate view tree
 * and binding for each call.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.AgreementSummaryTextView;

public final class WaViewAgreementItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final AppCompatImageView checkImageView;

  @NonNull
  public final AppCompatTextView detailTextView;

  /**
   * Typed as the custom AgreementSummaryTextView, so callers can use its own API without casting.
   */
  @NonNull
  public final AgreementSummaryTextView summaryTextView;

  /**
   * Bound as a LinearLayout; titleTextView is looked up separately from the root, not through this
   * container.
   */
  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  public WaViewAgreementItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView arrowImageView, @NonNull AppCompatImageView checkImageView,
      @NonNull AppCompatTextView detailTextView, @NonNull AgreementSummaryTextView summaryTextView,
      @NonNull LinearLayout titleLinearLayout, @NonNull AppCompatTextView titleTextView) {
    this.root = root;
    this.arrowImageView = arrowImageView;
    this.checkImageView = checkImageView;
    this.detailTextView = detailTextView;
    this.summaryTextView = summaryTextView;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaViewAgreementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the row is returned unattached and
    // without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaViewAgreementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attachToRoot stays false so the
    // returned view is the row root. attachToParent then decides whether it is added.
    View root = inflater.inflate(R.layout.wa_view_agreement_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaViewAgreementItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      AppCompatTextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      // The generic lookup casts on assignment. If this id resolves to a view that is not an
      // AgreementSummaryTextView, a ClassCastException is thrown instead of the missing-view
      // exception.
      AgreementSummaryTextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      // Found by searching beneath the root, not only among its direct children, so the
      // LinearLayout and the title inside it are both reachable from rootView.
      LinearLayout titleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the root cast requires a ConstraintLayout.
      return new WaViewAgreementItemBinding((ConstraintLayout) rootView, arrowImageView,
          checkImageView, detailTextView, summaryTextView, titleLinearLayout, titleTextView);
    }
    // Example: with the arrow, check and detail views present but summaryTextView missing, id is
    // R.id.summaryTextView, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
