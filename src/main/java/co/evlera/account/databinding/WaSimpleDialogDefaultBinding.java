/*
 * Binds the wa_simple_dialog_default layout: a title, a content text view and the shared included
 * button row. Its ConstraintLayout root is exposed both as rootView and as defaultDialogLayout.
 * inflate builds the layout and calls bind. bind binds the button row first, then looks up the two
 * text views, and throws with the missing id's name if one is absent. It shares the button-row
 * binding type with the custom dialog and differs in having a content text view where that one has
 * a ScrollView.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaSimpleDialogDefaultBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The nested binding of the included button row; its text views are reached through this
     * field, not directly from this class.
     */
    @NonNull
    public final WaSimpleDialogIncludeButtonsBinding buttonInclude;

    /**
     * Set by bind to the root view itself, so it and rootView are the same object.
     */
    @NonNull
    public final ConstraintLayout defaultDialogLayout;

    @NonNull
    public final AppCompatTextView dialogContentTextView;

    @NonNull
    public final AppCompatTextView dialogTitleTextView;

    public WaSimpleDialogDefaultBinding(@NonNull ConstraintLayout rootView,
            @NonNull WaSimpleDialogIncludeButtonsBinding buttonInclude,
            @NonNull ConstraintLayout defaultDialogLayout,
            @NonNull AppCompatTextView dialogContentTextView,
            @NonNull AppCompatTextView dialogTitleTextView) {
        this.rootView = rootView;
        this.buttonInclude = buttonInclude;
        this.defaultDialogLayout = defaultDialogLayout;
        this.dialogContentTextView = dialogContentTextView;
        this.dialogTitleTextView = dialogTitleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaSimpleDialogDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaSimpleDialogDefaultBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, so bind receives the dialog's own root rather than parent;
        // attaching happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.wa_simple_dialog_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaSimpleDialogDefaultBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            // The include's id is looked up first, so a layout lacking the button row is reported
            // before the text views are checked.
            id = R.id.buttonInclude;
            View buttonInclude = ViewBindings.findChildViewById(rootView, id);
            if (buttonInclude == null) {
                break missingId;
            }
            WaSimpleDialogIncludeButtonsBinding binding_buttonInclude = WaSimpleDialogIncludeButtonsBinding.bind(buttonInclude);

            // The root is cast here without a lookup; a root of another type throws
            // ClassCastException at this point.
            ConstraintLayout defaultDialogLayout = (ConstraintLayout) rootView;

            id = R.id.dialogContentTextView;
            AppCompatTextView dialogContentTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogContentTextView == null) {
                break missingId;
            }

            id = R.id.dialogTitleTextView;
            AppCompatTextView dialogTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleTextView == null) {
                break missingId;
            }

            // Only reached after the button row and both text views were found, so every field of
            // the result is non-null.
            return new WaSimpleDialogDefaultBinding((ConstraintLayout) rootView,
                    binding_buttonInclude, defaultDialogLayout, dialogContentTextView,
                    dialogTitleTextView);
        }
        // Converts the failing id into its package:id/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
