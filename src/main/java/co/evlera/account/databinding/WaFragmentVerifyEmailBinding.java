/*
 * Exposes the text views and login button of the wa_fragment_verify_email layout as typed final
 * fields. Callers get an instance from inflate, which builds the layout and calls bind. They can
 * also call bind on a view that is already inflated. bind looks up each child by id and builds the
 * object only after all are found. A missing child ends in an exception naming that id, so a
 * returned binding never has a null field.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaFragmentVerifyEmailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatTextView emailTextView;

    @NonNull
    public final AppCompatButton loginButton;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final AppCompatTextView tryResendTextView;

    public WaFragmentVerifyEmailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull AppCompatTextView emailTextView,
            @NonNull AppCompatButton loginButton,
            @NonNull AppCompatTextView titleTextView,
            @NonNull AppCompatTextView tryResendTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.emailTextView = emailTextView;
        this.loginButton = loginButton;
        this.titleTextView = titleTextView;
        this.tryResendTextView = tryResendTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaFragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs; the
        // optional attach is done as a separate step afterwards.
        View root = inflater.inflate(R.layout.wa_fragment_verify_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the inflate overloads, this never inflates anything, so it can be reused on a view
     * tree created elsewhere from the same layout.
     */
    @NonNull
    public static WaFragmentVerifyEmailBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            // These checks run in a fixed order starting with descriptionTextView, and that order
            // decides which id the error names when several are absent.
            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.emailTextView;
            AppCompatTextView emailTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (emailTextView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            AppCompatButton loginButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.tryResendTextView;
            AppCompatTextView tryResendTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tryResendTextView == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a root that is not a
            // ConstraintLayout passes every lookup and then fails with ClassCastException.
            return new WaFragmentVerifyEmailBinding((ConstraintLayout) rootView, descriptionTextView,
                    emailTextView, loginButton, titleTextView, tryResendTextView);
        }
        // getResourceName gives the package:id/name form of the failing id, which makes the
        // exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
