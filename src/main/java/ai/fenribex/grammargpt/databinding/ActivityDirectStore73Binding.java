/*
 * Gives typed, final references to the views of the activity_direct_store_73 layout. inflate
 * creates the tree from that layout without a parent, and bind resolves the required children one
 * by one before building the instance. A missing child ends bind at the first gap with a
 * NullPointerException naming the resource, so no partly filled binding is ever returned. getRoot
 * exposes the FrameLayout at the top of the tree.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable holders: the constructor assigns each final field once, and nothing
 * later replaces a view.
 */
public final class ActivityDirectStore73Binding implements ViewBinding {
    @NonNull
    public final LinearLayout flActionContainer;

    @NonNull
    public final AppCompatTextView tvBilledYearly;

    @NonNull
    public final AppCompatImageView icClose;

    @NonNull
    public final AppCompatTextView tvContinue;

    @NonNull
    public final TabLayout tlDotIndicator;

    @NonNull
    public final AppCompatTextView tvGoBeyondGrammar;

    @NonNull
    public final RecyclerView rcvPackagePrice;

    @NonNull
    public final AppCompatTextView tvPolicies;

    /**
     * The same object that was passed to bind, narrowed to FrameLayout; getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final SubscriptionTermView subscriptionTermsView;

    @NonNull
    public final AppCompatTextView tvTerms;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Argument order here differs from the field order. Since tvBilledYearly, tvContinue,
     * tvGoBeyondGrammar, tvPolicies and tvTerms share one type, a reordering mistake would compile
     * yet bind the wrong views.
     */
    public ActivityDirectStore73Binding(@NonNull FrameLayout rootLayout,
            @NonNull LinearLayout flActionContainer, @NonNull AppCompatImageView icClose,
            @NonNull RecyclerView rcvPackagePrice,
            @NonNull SubscriptionTermView subscriptionTermsView, @NonNull TabLayout tlDotIndicator,
            @NonNull AppCompatTextView tvBilledYearly, @NonNull AppCompatTextView tvContinue,
            @NonNull AppCompatTextView tvGoBeyondGrammar,
            @NonNull AppCompatTextView tvPolicies, @NonNull AppCompatTextView tvTerms,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.flActionContainer = flActionContainer;
        this.icClose = icClose;
        this.rcvPackagePrice = rcvPackagePrice;
        this.subscriptionTermsView = subscriptionTermsView;
        this.tlDotIndicator = tlDotIndicator;
        this.tvBilledYearly = tvBilledYearly;
        this.tvContinue = tvContinue;
        this.tvGoBeyondGrammar = tvGoBeyondGrammar;
        this.tvPolicies = tvPolicies;
        this.tvTerms = tvTerms;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityDirectStore73Binding inflate(@NonNull LayoutInflater inflater) {
        // Passing null as the parent means the root gets no parent-derived LayoutParams, and with
        // attachToRoot false nothing is attached. The caller places getRoot() into a hierarchy.
        View root = inflater.inflate(R.layout.activity_direct_store_73, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore73Binding bind(@NonNull View rootView) {
        // Kept outside the block so its last value, the ID that failed, survives the break and
        // reaches the error message.
        int id;
        // Each null lookup jumps out of this block past the return. Reaching the constructor call
        // requires all thirteen lookups to find a view.
        missingId: {
            id = R.id.flActionContainer;
            // The lookup covers the root's children, not the root itself, and a null result means
            // no view with this ID exists there. The result type is inferred from the local, so a
            // differently typed view throws ClassCastException.
            LinearLayout flActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (flActionContainer == null) {
                break missingId;
            }

            id = R.id.icClose;
            AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
            if (icClose == null) {
                break missingId;
            }

            id = R.id.ivPremium;
            AppCompatImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
            if (ivPremium == null) {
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

            // A root that is not a FrameLayout throws ClassCastException at this cast even though
            // all children were found.
            return new ActivityDirectStore73Binding((FrameLayout) rootView, flActionContainer,
                    icClose, rcvPackagePrice, subscriptionTermsView, tlDotIndicator,
                    tvBilledYearly, tvContinue, tvGoBeyondGrammar, tvPolicies, tvTerms,
                    viewPager);
        }
        // The message carries the package:type/entry name of the first failing ID in lookup order.
        // For example, a layout missing both flActionContainer and tvTerms reports
        // flActionContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
