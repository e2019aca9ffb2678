/*
 * Binds the wa_fragment_exceed_social_connection layout, a ConstraintLayout holding description
 * and title texts, an email row of a LinearLayoutCompat and TextView, and a go-back button.
 * inflate creates the root, and bind finds the five children by ID, descriptionTextView first and
 * titleTextView last. bind returns the binding only if every child is present. Otherwise the first
 * ID not found is turned into its resource name and thrown in a NullPointerException.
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

public final class WaFragmentExceedSocialConnectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final LinearLayoutCompat emailLinearLayout;

    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final AppCompatButton goBackButton;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Stores the views unchecked; the annotations only guide tooling.
     */
    public WaFragmentExceedSocialConnectionBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull LinearLayoutCompat emailLinearLayout, @NonNull TextView emailTextView,
            @NonNull AppCompatButton goBackButton, @NonNull AppCompatTextView titleTextView) {
        this.root = root;
        this.descriptionTextView = descriptionTextView;
        this.emailLinearLayout = emailLinearLayout;
        this.emailTextView = emailTextView;
        this.goBackButton = goBackButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentExceedSocialConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: with no parent, the root's layout attributes yield no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentExceedSocialConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never requested from the inflater, so bind works on the layout's root even
        // when a parent is given.
        View root = inflater.inflate(R.layout.wa_fragment_exceed_social_connection, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentExceedSocialConnectionBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id takes the next ID, so after a failure it names the view that was
        // missing.
        missingId: {
            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView != null) {
                id = R.id.emailLinearLayout;
                LinearLayoutCompat emailLinearLayout = ViewBindings.findChildViewById(rootView, id);
                if (emailLinearLayout != null) {
                    id = R.id.emailTextView;
                    TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
                    if (emailTextView != null) {
                        id = R.id.goBackButton;
                        AppCompatButton goBackButton = ViewBindings.findChildViewById(rootView, id);
                        if (goBackButton != null) {
                            id = R.id.titleTextView;
                            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                            if (titleTextView != null) {
                                // All five lookups succeeded; the cast needs the layout's top view
                                // to be a ConstraintLayout.
                                return new WaFragmentExceedSocialConnectionBinding((ConstraintLayout) rootView, descriptionTextView, emailLinearLayout, emailTextView, goBackButton, titleTextView);
                            }
                        }
                    }
                }
            }
            // For example, with goBackButton absent, descriptionTextView, emailLinearLayout and
            // emailTextView are found, id is left at R.id.goBackButton, and titleTextView is never
            // looked up.
            break missingId;
        }
        // getResourceName expands the int id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
