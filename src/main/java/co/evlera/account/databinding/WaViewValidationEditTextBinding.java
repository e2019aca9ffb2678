/*
 * Binds a labelled text input with an underline view and a validation message onto a parent view.
 * inflate adds the layout to the caller's parent and passes that parent to bind, which looks up
 * the edit text, underline, label and validation text by id. Each lookup that returns null throws
 * a NullPointerException naming the id, so the binding either has all four views or is not
 * created.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaViewValidationEditTextBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatEditText editText;

  /**
   * Typed as plain View, so bind applies no cast when it finds it.
   */
  @NonNull
  public final View editTextUnderLineView;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final AppCompatTextView validTextView;

  public WaViewValidationEditTextBinding(@NonNull View rootView,
      @NonNull AppCompatEditText editText, @NonNull View editTextUnderLineView,
      @NonNull AppCompatTextView labelTextView, @NonNull AppCompatTextView validTextView) {
    this.root = rootView;
    this.editText = editText;
    this.editTextUnderLineView = editTextUnderLineView;
    this.labelTextView = labelTextView;
    this.validTextView = validTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewValidationEditTextBinding bind(@NonNull View rootView) {
    // The casts assume the view with each id is of the declared type; a different type fails with
    // a ClassCastException rather than the NullPointerException used for a missing view.
    int id = R.id.editText;
    AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
    if (editText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.editTextUnderLineView;
    // No cast here, so any view type with this id is accepted.
    View editTextUnderLineView = ViewBindings.findChildViewById(rootView, id);
    if (editTextUnderLineView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.labelTextView;
    AppCompatTextView labelTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (labelTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = R.id.validTextView;
    AppCompatTextView validTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (validTextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new WaViewValidationEditTextBinding(rootView, editText, editTextUnderLineView,
        labelTextView, validTextView);
  }

  @NonNull
  public static WaViewValidationEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    // A null parent throws before inflation with the message "parent", since the inflated views
    // have nowhere else to go.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.wa_view_validation_edit_text, root);
    return bind(root);
  }
}
