/*
 * Binds the wa_simple_dialog_custom layout: a title, a ScrollView and an included row of buttons.
 * The ConstraintLayout root is exposed both as rootView and as customDialogLayout. inflate builds
 * the layout and calls bind. bind first binds the included buttons through
 * WaSimpleDialogIncludeButtonsBinding, then finds the remaining views, and throws with the id's
 * name if any is absent.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaSimpleDialogCustomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the nested binding for the included button row, so callers reach its cancel and
     * confirm text views through this field.
     */
    @NonNull
    public final WaSimpleDialogIncludeButtonsBinding buttonInclude;

    /**
     * Set by bind to the root view itself, so it is the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout customDialogLayout;

    @NonNull
    public final AppCompatTextView dialogTitleTextView;

    @NonNull
    public final ScrollView layoutScroll;

    public WaSimpleDialogCustomBinding(@NonNull ConstraintLayout rootView,
            @NonNull WaSimpleDialogIncludeButtonsBinding buttonInclude,
            @NonNull ConstraintLayout customDialogLayout,
            @NonNull AppCompatTextView dialogTitleTextView, @NonNull ScrollView layoutScroll) {
        this.rootView = rootView;
        this.buttonInclude = buttonInclude;
        this.customDialogLayout = customDialogLayout;
        this.dialogTitleTextView = dialogTitleTextView;
        this.layoutScroll = layoutScroll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaSimpleDialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaSimpleDialogCustomBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added to parent afterwards, so the value
        // passed to bind is the dialog's own root.
        View root = inflater.inflate(R.layout.wa_simple_dialog_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaSimpleDialogCustomBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            id = R.id.buttonInclude;
            // With an include tag, the id given in the including layout lands on the included
            // root, so this finds the button row's top view, which the nested bind then searches.
            View buttonInclude = ViewBindings.findChildViewById(rootView, id);
            if (buttonInclude == null) {
                break missingId;
            }
            WaSimpleDialogIncludeButtonsBinding binding_buttonInclude = WaSimpleDialogIncludeButtonsBinding.bind(buttonInclude);

            // The root is reused without a lookup and cast right away, so a non-ConstraintLayout
            // root fails here with ClassCastException, after the button row has already been
            // bound.
            ConstraintLayout customDialogLayout = (ConstraintLayout) rootView;

            id = R.id.dialogTitleTextView;
            AppCompatTextView dialogTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleTextView == null) {
                break missingId;
            }

            id = R.id.layoutScroll;
            ScrollView layoutScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (layoutScroll == null) {
                break missingId;
            }

            // Reached only when the button row, title and scroll view were all found.
            return new WaSimpleDialogCustomBinding((ConstraintLayout) rootView, binding_buttonInclude,
                    customDialogLayout, dialogTitleTextView, layoutScroll);
        }
        // id still holds the id whose lookup failed, and it is turned into a name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
