/*
 * Gives callers typed access to a FrameLayout root and the ProgressBar inside it. The inflate
 * methods build the view tree and hand it to bind, which finds the bar by id and throws if it is
 * missing, so an instance never holds a null view.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaViewProgressbarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Same object as root, because bind assigns both from rootView.
   */
  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final ProgressBar viewProgress;

  public WaViewProgressbarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progressLayout, @NonNull ProgressBar viewProgress) {
    this.root = rootView;
    this.progressLayout = progressLayout;
    this.viewProgress = viewProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaViewProgressbarBinding bind(@NonNull View rootView) {
    // The root itself is the progress layout, so a rootView that is not a FrameLayout fails here
    // with a ClassCastException.
    FrameLayout progressLayout = (FrameLayout) rootView;

    int id = R.id.viewProgress;
    ProgressBar viewProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
    if (viewProgress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new WaViewProgressbarBinding((FrameLayout) rootView, progressLayout, viewProgress);
  }

  @NonNull
  public static WaViewProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaViewProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater take layout params from it; the
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.wa_view_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
