/*
 * Gives typed, final references to the views of the activity_direct_store_7 layout, whose root is
 * a NestedScrollView. inflate creates the tree without a parent and calls bind. bind confirms the
 * required children in a fixed order and then builds the instance. The first missing child stops
 * bind with a NullPointerException naming that resource, so no binding with null fields can be
 * produced.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and assigned only in the constructor, so a binding always points at the
 * same views it was built with.
 */
public final class ActivityDirectStore7Binding implements ViewBinding {
    @NonNull
    public final AppCompatTextView tvBilledYearly;

    @NonNull
    public final AppCompatImageView icClose;

    @NonNull
    public final AppCompatTextView tvContinue;

    @NonNull
    public final TabLayout tlDotIndicator;

    @NonNull
    public final RecyclerView rcvPackagePrice;

    @NonNull
    public final AppCompatTextView tvPolicies;

    /**
     * The object passed to bind, cast to NestedScrollView, and the value getRoot returns.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final SubscriptionTermView subscriptionTermsView;

    @NonNull
    public final AppCompatTextView tvTerms;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The constructor takes the root first and the children in bind's argument order, not the
     * field order. Four parameters are AppCompatTextView, so a mixed-up order compiles silently
     * and wires the wrong views.
     */
    public ActivityDirectStore7Binding(@NonNull NestedScrollView rootScrollView,
            @NonNull AppCompatImageView icClose, @NonNull RecyclerView rcvPackagePrice,
            @NonNull SubscriptionTermView subscriptionTermsView, @NonNull TabLayout tlDotIndicator,
            @NonNull AppCompatTextView tvBilledYearly, @NonNull AppCompatTextView tvContinue,
            @NonNull AppCompatTextView tvPolicies, @NonNull AppCompatTextView tvTerms,
            @NonNull ViewPager2 viewPager) {
        this.rootScrollView = rootScrollView;
        this.icClose = icClose;
        this.rcvPackagePrice = rcvPackagePrice;
        this.subscriptionTermsView = subscriptionTermsView;
        this.tlDotIndicator = tlDotIndicator;
        this.tvBilledYearly = tvBilledYearly;
        this.tvContinue = tvContinue;
        this.tvPolicies = tvPolicies;
        this.tvTerms = tvTerms;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static ActivityDirectStore7Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false: the returned root is detached and its layout_
        // attributes get no parent LayoutParams. The caller must add getRoot() somewhere.
        View root = inflater.inflate(R.layout.activity_direct_store_7, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore7Binding bind(@NonNull View rootView) {
        // Lives outside the labeled block so that after a break it still names the lookup that
        // failed.
        int id;
        // A null from any of the twelve lookups breaks here, bypassing the return and reaching the
        // throw. Only a full set of finds builds the binding.
        missingId: {
            id = R.id.icClose;
            // Searches rootView's children, not rootView itself; a null means no such ID below the
            // root. A view of the wrong class throws ClassCastException on assignment instead of
            // returning null.
            AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
            if (icClose == null) {
                break missingId;
            }

            id = R.id.rcvPackagePrice;
            RecyclerView rcvPackagePrice = ViewBindings.findChildViewById(rootView, id);
            if (rcvPackagePrice == null) {
                break missingId;
            }

            id = R.id.subscriptionTermsView;
            SubscriptionTermView subscriptionTermsView = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionTermsView == null) {
                break missingId;
            }

            id = R.id.tlDotIndicator;
            TabLayout tlDotIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tlDotIndicator == null) {
                break missingId;
            }

            id = R.id.tvBilledYearly;
            AppCompatTextView tvBilledYearly = ViewBindings.findChildViewById(rootView, id);
            if (tvBilledYearly == null) {
                break missingId;
            }

            id = R.id.tvContinue;
            AppCompatTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tvGoBeyondGrammar;
            AppCompatTextView tvGoBeyondGrammar = ViewBindings.findChildViewById(rootView, id);
            if (tvGoBeyondGrammar == null) {
              break missingId;
            }

            id = R.id.tvPolicies;
            AppCompatTextView tvPolicies = ViewBindings.findChildViewById(rootView, id);
            if (tvPolicies == null) {
                break missingId;
            }

            id = R.id.tvPremium;
            AppCompatTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
            if (tvPremium == null) {
              break missingId;
            }

            id = R.id.tvSubscriptionTerm;
            AppCompatTextView tvSubscriptionTerm = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionTerm == null) {
              break missingId;
            }

            id = R.id.tvTerms;
            AppCompatTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Casting to NestedScrollView means any other root type throws ClassCastException,
            // even after all children were found.
            return new ActivityDirectStore7Binding((NestedScrollView) rootView, icClose,
                    rcvPackagePrice, subscriptionTermsView, tlDotIndicator, tvBilledYearly,
                    tvContinue, tvPolicies, tvTerms, viewPager);
        }
        // getResourceName produces package:type/entry text for the failed ID. With both icClose
        // and tvTerms absent, icClose is tested first and is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
