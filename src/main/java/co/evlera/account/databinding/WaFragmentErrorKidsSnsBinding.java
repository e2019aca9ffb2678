/*
 * Binds the wa_fragment_error_kids_sns layout, a ConstraintLayout with a cancel button,
 * description and title texts, and an error image. inflate produces the root, and bind resolves
 * the four children by ID in a fixed order. bind returns the binding only when all four are
 * present; otherwise it throws a NullPointerException carrying the first missing view's resource
 * name.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaFragmentErrorKidsSnsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Held as an AppCompatButton, the type bind looks it up as, whatever the field's name
     * suggests.
     */
    @NonNull
    public final AppCompatButton cancelTextView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatImageView errorImageView;

    @NonNull
    public final AppCompatTextView titleTextView;

    public WaFragmentErrorKidsSnsBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatButton cancelTextView,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull AppCompatImageView errorImageView, @NonNull AppCompatTextView titleTextView) {
        this.root = root;
        this.cancelTextView = cancelTextView;
        this.descriptionTextView = descriptionTextView;
        this.errorImageView = errorImageView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentErrorKidsSnsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentErrorKidsSnsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done separately so bind always gets the inflated root; parent, if given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.wa_fragment_error_kids_sns, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentErrorKidsSnsBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup so that, on failure, it identifies which required view
        // was absent.
        missingId: {
            id = R.id.cancelTextView;
            AppCompatButton cancelTextView = ViewBindings.findChildViewById(rootView, id);
            if (cancelTextView != null) {
                id = R.id.descriptionTextView;
                AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
                if (descriptionTextView != null) {
                    id = R.id.errorImageView;
                    AppCompatImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
                    if (errorImageView != null) {
                        id = R.id.titleTextView;
                        AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                        if (titleTextView != null) {
                            // Runs only when all four children were found; the cast throws
                            // ClassCastException if the top view is not a ConstraintLayout.
                            return new WaFragmentErrorKidsSnsBinding((ConstraintLayout) rootView, cancelTextView, descriptionTextView, errorImageView, titleTextView);
                        }
                    }
                }
            }
            // Exit path for any failed lookup. With cancelTextView missing, the search stops at
            // once and the later IDs are never checked.
            break missingId;
        }
        // Resolves the numeric id to its full resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
