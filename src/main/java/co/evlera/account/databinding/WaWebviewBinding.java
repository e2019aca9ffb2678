/*
 * Binds the web view screen: a title bar, the WebView and an error page with its image, texts and
 * close button, all under a ConstraintLayout root. inflate builds the layout, optionally adds it
 * to a parent, then calls bind, which looks up each of the eight child views by id in field order.
 * Any id that is not found aborts bind with a NullPointerException naming the resource, so a
 * returned binding always has every view. The root itself is cast to ConstraintLayout rather than
 * looked up.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.TitleBarView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaWebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView errorImageView;

  /**
   * A ConstraintLayout nested under root; bind finds it by id like the other children, separately
   * from the root.
   */
  @NonNull
  public final ConstraintLayout errorPage;

  @NonNull
  public final AppCompatTextView errorTextView;

  @NonNull
  public final AppCompatTextView oopsTextView;

  /**
   * bind casts the found view to TitleBarView, so the layout must use that class for this id.
   */
  @NonNull
  public final TitleBarView titleBarView;

  @NonNull
  public final WebView webView;

  public WaWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton closeButton,
      @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatImageView errorImageView,
      @NonNull ConstraintLayout errorPage, @NonNull AppCompatTextView errorTextView,
      @NonNull AppCompatTextView oopsTextView, @NonNull TitleBarView titleBarView,
      @NonNull WebView webView) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.errorImageView = errorImageView;
    this.errorPage = errorPage;
    this.errorTextView = errorTextView;
    this.oopsTextView = oopsTextView;
    this.titleBarView = titleBarView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaWebviewBinding bind(@NonNull View rootView) {
    // One id variable is reused for every lookup so each error message reports the id that just
    // failed.
    int id;
    id = R.id.closeButton;
    AppCompatButton closeButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.descriptionTextView;
    AppCompatTextView descriptionTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (descriptionTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.errorImageView;
    AppCompatImageView errorImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (errorImageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.errorPage;
    ConstraintLayout errorPage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (errorPage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.errorTextView;
    AppCompatTextView errorTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (errorTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.oopsTextView;
    AppCompatTextView oopsTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (oopsTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.titleBarView;
    TitleBarView titleBarView = (TitleBarView) ViewBindings.findChildViewById(rootView, id);
    if (titleBarView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.webView;
    WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
    if (webView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root cast happens only after all child lookups succeed, so a root that is not a
    // ConstraintLayout surfaces as a ClassCastException here.
    return new WaWebviewBinding((ConstraintLayout) rootView, closeButton, descriptionTextView,
        errorImageView, errorPage, errorTextView, oopsTextView, titleBarView, webView);
  }

  @NonNull
  public static WaWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place getRoot() in a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; giving parent still lets the inflater build layout params
    // for the root, and addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.wa_webview, parent, false);
    if (attachToParent) {
      // Attaching after inflation means the returned binding's root is the inflated
      // ConstraintLayout, not the parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
