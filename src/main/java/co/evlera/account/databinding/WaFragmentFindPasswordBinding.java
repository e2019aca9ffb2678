/*
 * Gives typed access to the find-password layout, whose root must be a LinearLayoutCompat holding
 * a description text, an email validation widget, a next button and a title text. The inflate
 * overloads build the view tree from the layout resource and pass its root to bind. bind looks up
 * each required child by id and either returns a holder of final references or throws, naming the
 * first id it could not find. Callers keep the holder and show the view from getRoot.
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

public final class WaFragmentFindPasswordBinding implements ViewBinding {

    /**
     * The same object bind received; bind casts it to LinearLayoutCompat, so a layout with another
     * root type fails with ClassCastException once the four child lookups succeed.
     */
    @NonNull
    public final LinearLayoutCompat rootView_;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final EmailValidationView emailValidationView;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * bind is the only shown caller, and it passes only views it has already found, so every field
     * is non-null.
     */
    public WaFragmentFindPasswordBinding(@NonNull LinearLayoutCompat rootView_,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull EmailValidationView emailValidationView, @NonNull AppCompatButton nextButton,
            @NonNull AppCompatTextView titleTextView) {
        this.rootView_ = rootView_;
        this.descriptionTextView = descriptionTextView;
        this.emailValidationView = emailValidationView;
        this.nextButton = nextButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView_;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static WaFragmentFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than the parent,
        // which bind needs; a non-null parent still supplies layout params.
        final View root = inflater.inflate(R.layout.wa_fragment_find_password, parent,
                false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentFindPasswordBinding bind(@NonNull View rootView_) {
        int id;
        // Each step sets id before searching, so a break leaves id holding the lookup that failed;
        // if only nextButton is absent, id equals R.id.nextButton and the earlier two finds are
        // dropped.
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

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new WaFragmentFindPasswordBinding((LinearLayoutCompat) rootView_,
                    descriptionTextView, emailValidationView, nextButton, titleTextView);
        }
        // getResourceName gives the id's full name in package:type/entry form, so the message ends
        // in something like id/nextButton.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
