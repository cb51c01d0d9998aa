/*
 * Gives typed, final references to the views of the activity_direct_store_72 layout. inflate
 * builds that layout with no parent and hands the tree to bind. bind checks each required child in
 * a fixed order and passes the found views to the constructor. If any child is absent, bind stops
 * at the first one and throws a NullPointerException naming that resource, so callers get either a
 * fully populated binding or an exception. getRoot returns the FrameLayout that the whole tree
 * hangs from.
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
 * Every field is final and set once by the constructor, and the class has no setters, so binding
 * another view tree needs a new instance from bind or inflate.
 */
public final class ActivityDirectStore72Binding implements ViewBinding {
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
     * This is the very view object passed to bind, cast to FrameLayout, and it is what getRoot
     * hands out.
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
     * Parameters come root first, then children in the order bind passes them, which is not the
     * field order. Five are AppCompatTextView, so swapping two of those still compiles but wires
     * the wrong widget to a field.
     */
    public ActivityDirectStore72Binding(@NonNull FrameLayout rootLayout,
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
    public static ActivityDirectStore72Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back detached and gets no
        // LayoutParams from a parent. The caller must add getRoot() to a window or container
        // itself.
        View root = inflater.inflate(R.layout.activity_direct_store_72, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore72Binding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup just failed, which the message below needs.
        int id;
        // Any failed lookup breaks out here, skipping the return and landing on the throw. The
        // constructor runs only when all thirteen lookups succeed.
        missingId: {
            id = R.id.flActionContainer;
            // findChildViewById searches the children of rootView, not rootView itself, and yields
            // null when no view has the ID. A view of another class under this ID fails with
            // ClassCastException on assignment instead of returning null.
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

            // The cast requires the layout root to be a FrameLayout; any other root throws
            // ClassCastException here, after every child lookup has passed.
            return new ActivityDirectStore72Binding((FrameLayout) rootView, flActionContainer,
                    icClose, rcvPackagePrice, subscriptionTermsView, tlDotIndicator,
                    tvBilledYearly, tvContinue, tvGoBeyondGrammar, tvPolicies, tvTerms,
                    viewPager);
        }
        // getResourceName turns the numeric ID into package:type/entry text. If both icClose and
        // viewPager are absent, icClose is checked first, so only its name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
