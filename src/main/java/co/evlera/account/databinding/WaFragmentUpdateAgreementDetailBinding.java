/*
 * Gives a fragment typed references to the title bar, web view and included temporary-error layout
 * of wa_fragment_update_agreement_detail. The inflate overloads build the layout and then call
 * bind. bind requires a LinearLayoutCompat root and the child ids it looks up. If any is absent it
 * throws before constructing anything, so a returned binding always has every field set.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.TitleBarView;

public final class WaFragmentUpdateAgreementDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    /**
     * Despite its name, this is typed LinearLayoutCompat, and bind assigns it the root view
     * itself, so it refers to the same object as rootView.
     */
    @NonNull
    public final LinearLayoutCompat constraintLayout;

    /**
     * A nested binding for the included error layout, created from that layout's root view by
     * WaUpdatedTermsTemporaryErrorLayoutBinding.bind.
     */
    @NonNull
    public final WaUpdatedTermsTemporaryErrorLayoutBinding temporaryErrorLayout;

    @NonNull
    public final TitleBarView titleBarView;

    @NonNull
    public final WebView webView;

    public WaFragmentUpdateAgreementDetailBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat constraintLayout,
            @NonNull WaUpdatedTermsTemporaryErrorLayoutBinding temporaryErrorLayout,
            @NonNull TitleBarView titleBarView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.temporaryErrorLayout = temporaryErrorLayout;
        this.titleBarView = titleBarView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static WaFragmentUpdateAgreementDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentUpdateAgreementDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view afterwards keeps root as the layout's own top view,
        // which bind casts to LinearLayoutCompat.
        View root = inflater.inflate(R.layout.wa_fragment_update_agreement_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentUpdateAgreementDetailBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of another type fails here with
            // ClassCastException and never reaches the missing-view message.
            LinearLayoutCompat constraintLayout = (LinearLayoutCompat) rootView;

            id = R.id.temporaryErrorLayout;
            View temporaryErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (temporaryErrorLayout == null) {
                break missingId;
            }
            // The included view's root is wrapped immediately; the title bar and web view are
            // checked only after this succeeds.
            WaUpdatedTermsTemporaryErrorLayoutBinding binding_temporaryErrorLayout = WaUpdatedTermsTemporaryErrorLayoutBinding.bind(temporaryErrorLayout);

            id = R.id.titleBarView;
            TitleBarView titleBarView = (TitleBarView) ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new WaFragmentUpdateAgreementDetailBinding((LinearLayoutCompat) rootView,
                    constraintLayout, binding_temporaryErrorLayout, titleBarView, webView);
        }
        // id still holds the last id assigned before the break, which is the one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
