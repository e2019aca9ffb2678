/*
 * Gives typed access to the new-email guide layout, whose root must be a ConstraintLayout holding
 * a cancel button, description and email texts, and a sign-up button. inflate builds the tree from
 * the layout resource, attaches it only when asked, and hands the root to bind. bind resolves the
 * four children in order and either returns the holder or throws with the resource name of the
 * first missing id.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaFragmentNewEmailGuideBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView_;

    /**
     * Typed as AppCompatButton despite its name, so the layout view with this id must be an
     * AppCompatButton or a subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatButton cancelTextView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatTextView emailTextView;

    @NonNull
    public final AppCompatButton signUpButton;

    public WaFragmentNewEmailGuideBinding(@NonNull ConstraintLayout rootView_,
            @NonNull AppCompatButton cancelTextView,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull AppCompatTextView emailTextView, @NonNull AppCompatButton signUpButton) {
        this.rootView_ = rootView_;
        this.cancelTextView = cancelTextView;
        this.descriptionTextView = descriptionTextView;
        this.emailTextView = emailTextView;
        this.signUpButton = signUpButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static WaFragmentNewEmailGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentNewEmailGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the call returns the inflated root instead of the parent, so bind receives
        // the layout's own root even when a parent is given.
        final View root = inflater.inflate(R.layout.wa_fragment_new_email_guide, parent,
                false);
        // Requires a non-null parent whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentNewEmailGuideBinding bind(@NonNull View rootView_) {
        int id;
        // id is set before each search, so after a break it names the failed lookup; if
        // emailTextView is absent, the message reports that id and signUpButton is never searched.
        missingId: {
            id = R.id.cancelTextView;
            AppCompatButton cancelTextView = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (cancelTextView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.emailTextView;
            AppCompatTextView emailTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (emailTextView == null) {
                break missingId;
            }

            id = R.id.signUpButton;
            AppCompatButton signUpButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (signUpButton == null) {
                break missingId;
            }

            // The root cast runs only after all four children are found, so a non-ConstraintLayout
            // root fails here with ClassCastException.
            return new WaFragmentNewEmailGuideBinding((ConstraintLayout) rootView_, cancelTextView,
                    descriptionTextView, emailTextView, signUpButton);
        }
        // Builds a message ending in the full resource name of the failed id, in
        // package:type/entry form, such as one ending in id/signUpButton.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
