/*
 * Binds the sign-up dialog layout's three text views onto a parent supplied by the caller. inflate
 * adds the layout's views straight into that parent, so root is the parent itself rather than a
 * new view, and bind then finds the text views under it by id. Each lookup fails fast with a
 * NullPointerException naming the missing id, so a constructed binding never holds a null view.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaViewSignupDialogBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatTextView contentTextView;

  @NonNull
  public final AppCompatTextView messageTextView;

  @NonNull
  public final AppCompatTextView signUpTextview;

  public WaViewSignupDialogBinding(@NonNull View rootView,
      @NonNull AppCompatTextView contentTextView, @NonNull AppCompatTextView messageTextView,
      @NonNull AppCompatTextView signUpTextview) {
    this.root = rootView;
    this.contentTextView = contentTextView;
    this.messageTextView = messageTextView;
    this.signUpTextview = signUpTextview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewSignupDialogBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and the first missing id stops the method, so the message names
    // only that one.
    int id = R.id.contentTextView;
    AppCompatTextView contentTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (contentTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.messageTextView;
    AppCompatTextView messageTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (messageTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.signUpTextview;
    AppCompatTextView signUpTextview = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (signUpTextview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new WaViewSignupDialogBinding(rootView, contentTextView, messageTextView,
        signUpTextview);
  }

  @NonNull
  public static WaViewSignupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    // A null parent is rejected with the message "parent" before inflating, since the views must
    // be added to it and it becomes the binding's root.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to root.
    inflater.inflate(R.layout.wa_view_signup_dialog, root);
    return bind(root);
  }
}
