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

import unnamed.BindingHolder;
import unnamed.CompositeHashes;

/**
 * Binds activity_direct_store_7, whose root is a NestedScrollView. Unlike the other direct store
 * bindings, this one keeps no goBeyondGrammarText field even though that view is required.
 */
public final class ActivityDirectStore7Binding implements BindingHolder {
    @NonNull
    public final AppCompatTextView billedYearlyText;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final AppCompatTextView continueText;

    @NonNull
    public final TabLayout dotIndicator;

    @NonNull
    public final RecyclerView packagePriceList;

    @NonNull
    public final AppCompatTextView policiesText;

    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final SubscriptionTermView subscriptionTermView;

    @NonNull
    public final AppCompatTextView termsText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Keep argument order in step with bind. The same-typed AppCompatTextView parameters would
     * accept a swapped call silently.
     */
    public ActivityDirectStore7Binding(@NonNull NestedScrollView rootScrollView,
            @NonNull AppCompatImageView closeIcon, @NonNull RecyclerView packagePriceList,
            @NonNull SubscriptionTermView subscriptionTermView, @NonNull TabLayout dotIndicator,
            @NonNull AppCompatTextView billedYearlyText, @NonNull AppCompatTextView continueText,
            @NonNull AppCompatTextView policiesText, @NonNull AppCompatTextView termsText,
            @NonNull ViewPager2 viewPager) {
        this.rootScrollView = rootScrollView;
        this.closeIcon = closeIcon;
        this.packagePriceList = packagePriceList;
        this.subscriptionTermView = subscriptionTermView;
        this.dotIndicator = dotIndicator;
        this.billedYearlyText = billedYearlyText;
        this.continueText = continueText;
        this.policiesText = policiesText;
        this.termsText = termsText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static ActivityDirectStore7Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached from any parent. The caller attaches the root, and layout params that
        // need a parent are not applied.
        View root = inflater.inflate(R.layout.activity_direct_store_7, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore7Binding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so a failure can name it.
        int id;
        // A null lookup jumps to the throw below. Lookups run in id-name order, so the first
        // missing view in that order is reported.
        missingId: {
            id = R.id.icClose;
            AppCompatImageView closeIcon = CompositeHashes.findRequiredView(id, rootView);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.rcvPackagePrice;
            RecyclerView packagePriceList = CompositeHashes.findRequiredView(id, rootView);
            if (packagePriceList == null) {
                break missingId;
            }

            id = R.id.subscriptionTermsView;
            SubscriptionTermView subscriptionTermView = CompositeHashes.findRequiredView(id, rootView);
            if (subscriptionTermView == null) {
                break missingId;
            }

            id = R.id.tlDotIndicator;
            TabLayout dotIndicator = CompositeHashes.findRequiredView(id, rootView);
            if (dotIndicator == null) {
                break missingId;
            }

            id = R.id.tvBilledYearly;
            AppCompatTextView billedYearlyText = CompositeHashes.findRequiredView(id, rootView);
            if (billedYearlyText == null) {
                break missingId;
            }

            id = R.id.tvContinue;
            AppCompatTextView continueText = CompositeHashes.findRequiredView(id, rootView);
            if (continueText == null) {
                break missingId;
            }

            id = R.id.tvGoBeyondGrammar;
            // Must exist in the layout but is not stored in the binding.
            AppCompatTextView tvGoBeyondGrammar = CompositeHashes.findRequiredView(id, rootView);
            if (tvGoBeyondGrammar == null) {
              break missingId;
            }

            id = R.id.tvPolicies;
            AppCompatTextView policiesText = CompositeHashes.findRequiredView(id, rootView);
            if (policiesText == null) {
                break missingId;
            }

            id = R.id.tvPremium;
            // Presence-only check, like the other views without fields.
            AppCompatTextView tvPremium = CompositeHashes.findRequiredView(id, rootView);
            if (tvPremium == null) {
              break missingId;
            }

            id = R.id.tvSubscriptionTerm;
            AppCompatTextView tvSubscriptionTerm = CompositeHashes.findRequiredView(id, rootView);
            if (tvSubscriptionTerm == null) {
              break missingId;
            }

            id = R.id.tvTerms;
            AppCompatTextView termsText = CompositeHashes.findRequiredView(id, rootView);
            if (termsText == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = CompositeHashes.findRequiredView(id, rootView);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a NestedScrollView.
            return new ActivityDirectStore7Binding((NestedScrollView) rootView, closeIcon,
                    packagePriceList, subscriptionTermView, dotIndicator, billedYearlyText,
                    continueText, policiesText, termsText, viewPager);
        }
        // Resolves the id to a name like "<package>:id/tvPremium" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Binding never yields a partial instance. A missing view always ends here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
