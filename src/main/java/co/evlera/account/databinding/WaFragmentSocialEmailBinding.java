/*
 * Gives typed access to the social-email layout, whose root must be a LinearLayoutCompat holding a
 * description text, an email validation widget and a next button. inflate creates the tree from
 * the layout resource, optionally attaches it, and passes the root to bind. bind looks up the
 * three children in order and returns the holder, or throws with the resource name of the first
 * one it cannot find.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.EmailValidationView;

public final class WaFragmentSocialEmailBinding implements ViewBinding {

    /**
     * The view bind received, cast to LinearLayoutCompat; getRoot returns it for the caller to
     * display.
     */
    @NonNull
    public final LinearLayoutCompat rootView_;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final EmailValidationView emailValidationView;

    @NonNull
    public final AppCompatButton nextButton;

    public WaFragmentSocialEmailBinding(@NonNull LinearLayoutCompat rootView_,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull EmailValidationView emailValidationView, @NonNull AppCompatButton nextButton) {
        this.rootView_ = rootView_;
        this.descriptionTextView = descriptionTextView;
        this.emailValidationView = emailValidationView;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView_;
    }

    @NonNull
    public static WaFragmentSocialEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentSocialEmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root rather than the parent, which bind
        // needs; the parent, when given, still provides layout params.
        final View root = inflater.inflate(R.layout.wa_fragment_social_email, parent,
                false);
        // A true attachToParent with a null parent would fail here, so callers asking to attach
        // must pass one.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentSocialEmailBinding bind(@NonNull View rootView_) {
        int id;
        // Each step records its id before searching, so a break leaves id set to the view that was
        // not found; with descriptionTextView present but emailValidationView absent, the error
        // names emailValidationView.
        missingId: {
            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.emailValidationView;
            EmailValidationView emailValidationView = (EmailValidationView) ViewBindings.findChildViewById(rootView_, id);
            if (emailValidationView == null) {
                break missingId;
            }

            id = R.id.nextButton;
            AppCompatButton nextButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (nextButton == null) {
                break missingId;
            }

            // The root is cast only once all three children are found, so a root of another type
            // fails here with ClassCastException.
            return new WaFragmentSocialEmailBinding((LinearLayoutCompat) rootView_,
                    descriptionTextView, emailValidationView, nextButton);
        }
        // The message ends in the failed id's full resource name, in package:type/entry form.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
