/*
 * Binds the wa_fragment_error_page layout, whose ConstraintLayout root holds a cancel button,
 * description and title texts, and an email row of a LinearLayoutCompat with a TextView. Both
 * inflate overloads end in bind, which resolves the five children in a fixed order and constructs
 * the binding only if none is missing. A missing child ends the lookups at once, and its resource
 * name goes into the thrown NullPointerException.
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

public final class WaFragmentErrorPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The field is an AppCompatButton, and bind looks it up under that type, so the layout's view
     * with this ID must be a button.
     */
    @NonNull
    public final AppCompatButton cancelTextView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final LinearLayoutCompat emailLinearLayout;

    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    public WaFragmentErrorPageBinding(@NonNull ConstraintLayout root,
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
    public static WaFragmentErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the root is returned detached and without parent-generated
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentErrorPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the inflated root as the view passed to bind; attaching happens right
        // after, when asked.
        View root = inflater.inflate(R.layout.wa_fragment_error_page, parent, false);
        if (attachToParent) {
            // parent must be non-null in this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentErrorPageBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any null lookup jump to the shared throw with id still set to
        // that lookup's ID.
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
                        TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
                        if (emailTextView != null) {
                            id = R.id.titleTextView;
                            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                            if (titleTextView != null) {
                                // Reached only when all five children exist; the cast of rootView
                                // to ConstraintLayout throws ClassCastException if the layout's
                                // top view is another class.
                                return new WaFragmentErrorPageBinding((ConstraintLayout) rootView, cancelTextView, descriptionTextView, emailLinearLayout, emailTextView, titleTextView);
                            }
                        }
                    }
                }
            }
            // For instance, a layout missing only titleTextView passes four lookups and leaves id
            // at R.id.titleTextView.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
