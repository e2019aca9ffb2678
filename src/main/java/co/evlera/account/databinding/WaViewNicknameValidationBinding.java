/*
 * Binds a nickname entry widget: an underline view, a label, an edit text and a validity message.
 * Creation requires a parent; inflate places the layout's content into it and bind then resolves
 * the four children from that parent. The parent becomes the binding's root. A missing child stops
 * binding with a NullPointerException naming its id.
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

public final class WaViewNicknameValidationBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View editTextUnderLineView;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final AppCompatEditText nicknameEditText;

  @NonNull
  public final AppCompatTextView validTextView;

  public WaViewNicknameValidationBinding(@NonNull View rootView,
      @NonNull View editTextUnderLineView, @NonNull AppCompatTextView labelTextView,
      @NonNull AppCompatEditText nicknameEditText, @NonNull AppCompatTextView validTextView) {
    // The root field is the view passed to bind, which after inflate is the parent container
    // itself.
    this.root = rootView;
    this.editTextUnderLineView = editTextUnderLineView;
    this.labelTextView = labelTextView;
    this.nicknameEditText = nicknameEditText;
    this.validTextView = validTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WaViewNicknameValidationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with message "parent" so a null container never reaches inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent attaches the views immediately; callers cannot defer attachment with
    // this binding.
    inflater.inflate(R.layout.wa_view_nickname_validation, parent);
    // bind searches parent's whole subtree, so other views already in parent are in scope of these
    // lookups too.
    return bind(parent);
  }

  @NonNull
  public static WaViewNicknameValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.editTextUnderLineView;
      // Typed only as View, so any view class with this id satisfies the lookup.
      View editTextUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (editTextUnderLineView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      AppCompatTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      AppCompatEditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.validTextView;
      AppCompatTextView validTextView = ViewBindings.findChildViewById(rootView, id);
      if (validTextView == null) {
        break missingId;
      }

      // rootView is passed uncast, so no root-type check happens.
      return new WaViewNicknameValidationBinding(rootView, editTextUnderLineView, labelTextView,
          nicknameEditText, validTextView);
    }
    // Example: if the underline, label and edit text are found but validTextView is not, id is
    // R.id.validTextView, and that resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
