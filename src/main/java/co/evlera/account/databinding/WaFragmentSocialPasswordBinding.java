/*
 * Gives typed access to the social-password layout, whose root must be a LinearLayoutCompat
 * holding description, email and forgot-password texts, a login button and a password validation
 * widget. inflate builds the tree from the layout resource, attaches it only when asked, and
 * passes the root to bind. bind resolves the five children in a fixed order and returns the
 * holder, or throws naming the first id it could not find. Callers display getRoot and read the
 * public fields.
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
import co.evlera.account.ui.widget.PasswordValidationView;

public final class WaFragmentSocialPasswordBinding implements ViewBinding {

    /**
     * The object passed to bind and returned by getRoot; bind casts it to LinearLayoutCompat only
     * after all five children are found.
     */
    @NonNull
    public final LinearLayoutCompat rootView_;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatTextView emailTextView;

    /**
     * Typed as AppCompatTextView, so the view under this id must be that class or a subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView forgotTextView;

    @NonNull
    public final AppCompatButton loginButton;

    @NonNull
    public final PasswordValidationView passwordValidationView;

    /**
     * Arguments follow field order; bind is the only shown caller and passes only non-null views
     * it has already located.
     */
    public WaFragmentSocialPasswordBinding(@NonNull LinearLayoutCompat rootView_,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull AppCompatTextView emailTextView, @NonNull AppCompatTextView forgotTextView,
            @NonNull AppCompatButton loginButton,
            @NonNull PasswordValidationView passwordValidationView) {
        this.rootView_ = rootView_;
        this.descriptionTextView = descriptionTextView;
        this.emailTextView = emailTextView;
        this.forgotTextView = forgotTextView;
        this.loginButton = loginButton;
        this.passwordValidationView = passwordValidationView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView_;
    }

    @NonNull
    public static WaFragmentSocialPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentSocialPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root rather than the parent because of the false flag, which bind
        // depends on; a given parent still supplies layout params.
        final View root = inflater.inflate(R.layout.wa_fragment_social_password, parent,
                false);
        // Attaching needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentSocialPasswordBinding bind(@NonNull View rootView_) {
        int id;
        // id is written before each lookup, so a break leaves it on the failed one; with the first
        // three found but loginButton absent, id is R.id.loginButton and passwordValidationView is
        // not searched.
        missingId: {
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

            id = R.id.forgotTextView;
            AppCompatTextView forgotTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (forgotTextView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            AppCompatButton loginButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.passwordValidationView;
            // The password widget is checked last, so it is reported as missing only when the four
            // views above it were all found.
            PasswordValidationView passwordValidationView = (PasswordValidationView) ViewBindings.findChildViewById(rootView_,
                    id);
            if (passwordValidationView == null) {
                break missingId;
            }

            // If the root is not a LinearLayoutCompat, the cast here throws ClassCastException
            // even though every child was found.
            return new WaFragmentSocialPasswordBinding((LinearLayoutCompat) rootView_,
                    descriptionTextView, emailTextView, forgotTextView, loginButton,
                    passwordValidationView);
        }
        // The message carries the failed id's full resource name, in package:type/entry form, such
        // as one ending in id/passwordValidationView.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
