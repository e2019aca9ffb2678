/*
 * Gives typed access to the home layout, whose root is a NestedScrollView, through eighteen
 * children found by id plus the root itself. inflate builds the view tree without attaching it,
 * optionally adds it to a parent, then passes the root to bind. bind resolves the children one id
 * at a time in a fixed order and stops at the first absent one, throwing with that id's resource
 * name. When all are found, it builds the holder with every reference set once. The root is kept
 * under two names, rootView_ and rootScrollView, both pointing at one object.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import co.evlera.account.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.EmailEditView;
import co.evlera.account.ui.widget.PasswordValidationView;

public final class WaFragmentHomeBinding implements ViewBinding {

    /**
     * The object passed to bind; getRoot returns it, and rootScrollView holds the same reference.
     */
    @NonNull
    public final NestedScrollView rootView_;

    @NonNull
    public final AppCompatImageView appleImageView;

    @NonNull
    public final AppCompatButton continueEmailButton;

    /**
     * Kept as a plain View and never cast in bind, so any view class carrying this id is accepted;
     * continueSocialRightLine is handled the same way.
     */
    @NonNull
    public final View continueSocialLeftLine;

    @NonNull
    public final View continueSocialRightLine;

    @NonNull
    public final AppCompatTextView continueSocialTextView;

    @NonNull
    public final EmailEditView emailEditView;

    /**
     * Guidelines are required like any other child, so bind throws if either endGuideLine or
     * startGuideLine is absent from the layout.
     */
    @NonNull
    public final Guideline endGuideLine;

    @NonNull
    public final AppCompatTextView forgetTextView;

    @NonNull
    public final AppCompatImageView googleImageView;

    @NonNull
    public final PasswordValidationView passwordValidationView;

    /**
     * Not looked up by id: bind assigns the root itself here, so changing the layout's root type
     * affects this field as well as rootView_.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final AppCompatButton signInButton;

    @NonNull
    public final AppCompatTextView signUpKidsDescriptionTextView;

    @NonNull
    public final LinearLayoutCompat signUpKidsLayout;

    @NonNull
    public final AppCompatTextView signUpKidsTextView;

    @NonNull
    public final LinearLayout snsLayout;

    @NonNull
    public final Guideline startGuideLine;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final AppCompatImageView twitterImageView;

    /**
     * Arguments follow field order; bind is the only shown caller and passes only views it has
     * already found, so every field is non-null.
     */
    public WaFragmentHomeBinding(@NonNull NestedScrollView rootView_,
            @NonNull AppCompatImageView appleImageView, @NonNull AppCompatButton continueEmailButton,
            @NonNull View continueSocialLeftLine, @NonNull View continueSocialRightLine,
            @NonNull AppCompatTextView continueSocialTextView, @NonNull EmailEditView emailEditView,
            @NonNull Guideline endGuideLine, @NonNull AppCompatTextView forgetTextView,
            @NonNull AppCompatImageView googleImageView,
            @NonNull PasswordValidationView passwordValidationView,
            @NonNull NestedScrollView rootScrollView, @NonNull AppCompatButton signInButton,
            @NonNull AppCompatTextView signUpKidsDescriptionTextView,
            @NonNull LinearLayoutCompat signUpKidsLayout,
            @NonNull AppCompatTextView signUpKidsTextView, @NonNull LinearLayout snsLayout,
            @NonNull Guideline startGuideLine, @NonNull AppCompatTextView titleTextView,
            @NonNull AppCompatImageView twitterImageView) {
        this.rootView_ = rootView_;
        this.appleImageView = appleImageView;
        this.continueEmailButton = continueEmailButton;
        this.continueSocialLeftLine = continueSocialLeftLine;
        this.continueSocialRightLine = continueSocialRightLine;
        this.continueSocialTextView = continueSocialTextView;
        this.emailEditView = emailEditView;
        this.endGuideLine = endGuideLine;
        this.forgetTextView = forgetTextView;
        this.googleImageView = googleImageView;
        this.passwordValidationView = passwordValidationView;
        this.rootScrollView = rootScrollView;
        this.signInButton = signInButton;
        this.signUpKidsDescriptionTextView = signUpKidsDescriptionTextView;
        this.signUpKidsLayout = signUpKidsLayout;
        this.signUpKidsTextView = signUpKidsTextView;
        this.snsLayout = snsLayout;
        this.startGuideLine = startGuideLine;
        this.titleTextView = titleTextView;
        this.twitterImageView = twitterImageView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView_;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static WaFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the inflated root rather than the parent, which bind
        // requires; the parent, when given, still supplies layout params.
        final View root = inflater.inflate(R.layout.wa_fragment_home, parent, false);
        // Only a non-null parent works here, since addView is called on it when attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentHomeBinding bind(@NonNull View rootView_) {
        // Always holds the id most recently searched, which is what the error path reports after a
        // break.
        int id;
        // Lookups run in the order below and stop at the first null. For example, if
        // appleImageView and continueEmailButton are found but continueSocialLeftLine is not, id
        // is R.id.continueSocialLeftLine and none of the later ids are searched.
        missingId: {
            id = R.id.appleImageView;
            // A view that carries this id but has another class raises ClassCastException here
            // instead of the missing-view error; every cast lookup below behaves the same way.
            AppCompatImageView appleImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView_, id);
            if (appleImageView == null) {
                break missingId;
            }

            id = R.id.continueEmailButton;
            AppCompatButton continueEmailButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (continueEmailButton == null) {
                break missingId;
            }

            id = R.id.continueSocialLeftLine;
            // No cast, so this line view only has to exist under the id.
            View continueSocialLeftLine = ViewBindings.findChildViewById(rootView_, id);
            if (continueSocialLeftLine == null) {
                break missingId;
            }

            id = R.id.continueSocialRightLine;
            View continueSocialRightLine = ViewBindings.findChildViewById(rootView_, id);
            if (continueSocialRightLine == null) {
                break missingId;
            }

            id = R.id.continueSocialTextView;
            AppCompatTextView continueSocialTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (continueSocialTextView == null) {
                break missingId;
            }

            id = R.id.emailEditView;
            EmailEditView emailEditView = (EmailEditView) ViewBindings.findChildViewById(rootView_, id);
            if (emailEditView == null) {
                break missingId;
            }

            id = R.id.endGuideLine;
            Guideline endGuideLine = (Guideline) ViewBindings.findChildViewById(rootView_, id);
            if (endGuideLine == null) {
                break missingId;
            }

            id = R.id.forgetTextView;
            AppCompatTextView forgetTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (forgetTextView == null) {
                break missingId;
            }

            id = R.id.googleImageView;
            AppCompatImageView googleImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView_, id);
            if (googleImageView == null) {
                break missingId;
            }

            id = R.id.passwordValidationView;
            PasswordValidationView passwordValidationView = (PasswordValidationView) ViewBindings.findChildViewById(rootView_,
                    id);
            if (passwordValidationView == null) {
                break missingId;
            }

            // The root is cast only after the ten lookups above succeed. A root that is not a
            // NestedScrollView therefore fails here with ClassCastException, while a missing
            // earlier child is reported first as a missing view.
            NestedScrollView rootScrollView = (NestedScrollView) rootView_;

            id = R.id.signInButton;
            AppCompatButton signInButton = (AppCompatButton) ViewBindings.findChildViewById(rootView_, id);
            if (signInButton == null) {
                break missingId;
            }

            id = R.id.signUpKidsDescriptionTextView;
            AppCompatTextView signUpKidsDescriptionTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (signUpKidsDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.signUpKidsLayout;
            LinearLayoutCompat signUpKidsLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView_, id);
            if (signUpKidsLayout == null) {
                break missingId;
            }

            id = R.id.signUpKidsTextView;
            AppCompatTextView signUpKidsTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (signUpKidsTextView == null) {
                break missingId;
            }

            id = R.id.snsLayout;
            LinearLayout snsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView_, id);
            if (snsLayout == null) {
                break missingId;
            }

            id = R.id.startGuideLine;
            Guideline startGuideLine = (Guideline) ViewBindings.findChildViewById(rootView_, id);
            if (startGuideLine == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView_, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.twitterImageView;
            AppCompatImageView twitterImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView_, id);
            if (twitterImageView == null) {
                break missingId;
            }

            // The root is cast again for rootView_ and also passed as rootScrollView, so both
            // fields receive the same reference.
            return new WaFragmentHomeBinding((NestedScrollView) rootView_, appleImageView,
                    continueEmailButton, continueSocialLeftLine, continueSocialRightLine,
                    continueSocialTextView, emailEditView, endGuideLine, forgetTextView,
                    googleImageView, passwordValidationView, rootScrollView, signInButton,
                    signUpKidsDescriptionTextView, signUpKidsLayout, signUpKidsTextView, snsLayout,
                    startGuideLine, titleTextView, twitterImageView);
        }
        // Reached only through a break. The name belongs to the id that failed; for example, when
        // only the last lookup fails, it ends in id/twitterImageView.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
