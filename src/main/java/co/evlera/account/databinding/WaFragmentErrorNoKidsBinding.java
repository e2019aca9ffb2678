/*
 * Binds the wa_fragment_error_no_kids layout: a ConstraintLayout root with a cancel button,
 * description and title texts, and an email row made of a LinearLayoutCompat and a TextView.
 * inflate creates the root and hands it to bind, which looks up the five children by ID in order.
 * bind builds the binding only when every lookup succeeds; the first ID not found stops the search
 * and is reported by resource name in a NullPointerException.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaFragmentErrorNoKidsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatButton cancelTextView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final LinearLayoutCompat emailLinearLayout;

    /**
     * Typed as a plain TextView, unlike the other text fields; bind looks this ID up with the same
     * type.
     */
    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    public WaFragmentErrorNoKidsBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatButton cancelTextView,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull LinearLayoutCompat emailLinearLayout, @NonNull TextView emailTextView,
            @NonNull AppCompatTextView titleTextView) {
        this.root = root;
        this.cancelTextView = cancelTextView;
        this.descriptionTextView = descriptionTextView;
        this.emailLinearLayout = emailLinearLayout;
        this.emailTextView = emailTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentErrorNoKidsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentErrorNoKidsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself, so bind sees the layout root rather than parent;
        // attachment follows only on request.
        View root = inflater.inflate(R.layout.wa_fragment_error_no_kids, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentErrorNoKidsBinding bind(@NonNull View rootView) {
        int id;
        // Each nesting level records its id first, so the failing lookup's id survives into the
        // throw below.
        missingId: {
            id = R.id.cancelTextView;
            AppCompatButton cancelTextView = ViewBindings.findChildViewById(rootView, id);
            if (cancelTextView != null) {
                id = R.id.descriptionTextView;
                AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
                if (descriptionTextView != null) {
                    id = R.id.emailLinearLayout;
                    LinearLayoutCompat emailLinearLayout = ViewBindings.findChildViewById(rootView, id);
                    if (emailLinearLayout != null) {
                        id = R.id.emailTextView;
                        // findChildViewById is generic, so a view of another class under this ID
                        // would fail the cast to TextView on this assignment.
                        TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
                        if (emailTextView != null) {
                            id = R.id.titleTextView;
                            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                            if (titleTextView != null) {
                                return new WaFragmentErrorNoKidsBinding((ConstraintLayout) rootView, cancelTextView, descriptionTextView, emailLinearLayout, emailTextView, titleTextView);
                            }
                        }
                    }
                }
            }
            // Only failed lookups reach this break. For example, an absent emailLinearLayout
            // leaves id at R.id.emailLinearLayout, and emailTextView and titleTextView go
            // unchecked.
            break missingId;
        }
        // The resource name gives the message the ID's full name instead of its int value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
