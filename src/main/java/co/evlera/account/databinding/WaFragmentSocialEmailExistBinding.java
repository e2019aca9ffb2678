/*
 * Gives typed access to the social-email-exists layout, whose root must be a LinearLayoutCompat
 * holding cancel and connect buttons plus description and email texts. inflate builds the tree
 * from the layout resource, attaches it to a parent only on request, and passes the root to bind.
 * bind resolves the four children in order, stops at the first absent id and throws with its
 * resource name, or returns a holder with each reference set once.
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

public final class WaFragmentSocialEmailExistBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootView_;

    /**
     * Both buttons are found by id and cast to AppCompatButton, so a view of another class under
     * either id makes bind throw ClassCastException.
     */
    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final AppCompatButton connectButton;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatTextView emailTextView;

    /**
     * Arguments follow field order; bind is the only shown caller and passes only views it has
     * already found.
     */
    public WaFragmentSocialEmailExistBinding(@NonNull LinearLayoutCompat rootView_,
            @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton connectButton,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull AppCompatTextView emailTextView) {
        this.rootView_ = rootView_;
        this.cancelButton = cancelButton;
        this.connectButton = connectButton;
        this.descriptionTextView = descriptionTextView;
        this.emailTextView = emailTextView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView_;
    }

    @NonNull
    public static WaFragmentSocialEmailExistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentSocialEmailExistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the call return the inflated root itself, not the parent, so bind always
        // receives the layout's own root.
        final View root = inflater.inflate(R.layout.wa_fragment_social_email_exist,
                parent, false);
        // Requires a non-null parent whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentSocialEmailExistBinding bind(@NonNull View rootView_) {
        int id;
        // The search order is cancelButton, connectButton, descriptionTextView, emailTextView; if
        // connectButton is absent, id stays R.id.connectButton, and the two text views are never
        // searched.
        missingId: {
            id = R.id.cancelButton;
            AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.connectButton;
            AppCompatButton connectButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (connectButton == null) {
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

            // The root is cast to LinearLayoutCompat only after all four lookups succeed, so a
            // different root type fails here rather than as a missing view.
            return new WaFragmentSocialEmailExistBinding((LinearLayoutCompat) rootView_,
                    cancelButton, connectButton, descriptionTextView, emailTextView);
        }
        // Reached only after a break; the name reported is that of the id that failed, in
        // package:type/entry form.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
