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

import unnamed.BindingHolder;
import unnamed.CompositeHashes;

/**
 * Holds the views of activity_direct_store_72 that callers read. Every field is non-null once bind
 * returns, because bind throws rather than build a partial instance.
 */
public final class ActivityDirectStore72Binding implements BindingHolder {
    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final AppCompatTextView billedYearlyText;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final AppCompatTextView continueText;

    @NonNull
    public final TabLayout dotIndicator;

    @NonNull
    public final AppCompatTextView goBeyondGrammarText;

    @NonNull
    public final RecyclerView packagePriceList;

    @NonNull
    public final AppCompatTextView policiesText;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final SubscriptionTermView subscriptionTermView;

    @NonNull
    public final AppCompatTextView termsText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Several parameters share the AppCompatTextView type, so swapping two of them in a call still
     * compiles but wires the wrong view. bind passes them in exactly this order.
     */
    public ActivityDirectStore72Binding(@NonNull FrameLayout rootLayout,
            @NonNull LinearLayout actionContainer, @NonNull AppCompatImageView closeIcon,
            @NonNull RecyclerView packagePriceList,
            @NonNull SubscriptionTermView subscriptionTermView, @NonNull TabLayout dotIndicator,
            @NonNull AppCompatTextView billedYearlyText, @NonNull AppCompatTextView continueText,
            @NonNull AppCompatTextView goBeyondGrammarText,
            @NonNull AppCompatTextView policiesText, @NonNull AppCompatTextView termsText,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.actionContainer = actionContainer;
        this.closeIcon = closeIcon;
        this.packagePriceList = packagePriceList;
        this.subscriptionTermView = subscriptionTermView;
        this.dotIndicator = dotIndicator;
        this.billedYearlyText = billedYearlyText;
        this.continueText = continueText;
        this.goBeyondGrammarText = goBeyondGrammarText;
        this.policiesText = policiesText;
        this.termsText = termsText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityDirectStore72Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the tree comes back detached. The caller must
        // attach the root, and root attributes that need a parent's layout params are not applied
        // here.
        View root = inflater.inflate(R.layout.activity_direct_store_72, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore72Binding bind(@NonNull View rootView) {
        // Set before each lookup so that, on failure, it still holds the id of the view that was
        // not found.
        int id;
        // Any lookup that yields null leaves this block early and falls through to the throw
        // below. Lookups run in id-name order, so the first absent view in that order is the one
        // reported.
        missingId: {
            id = R.id.flActionContainer;
            LinearLayout actionContainer = CompositeHashes.findRequiredView(id, rootView);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.icClose;
            AppCompatImageView closeIcon = CompositeHashes.findRequiredView(id, rootView);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.ivPremium;
            // The layout must contain this view even though the binding keeps no reference to it.
            AppCompatImageView ivPremium = CompositeHashes.findRequiredView(id, rootView);
            if (ivPremium == null) {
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
            AppCompatTextView goBeyondGrammarText = CompositeHashes.findRequiredView(id, rootView);
            if (goBeyondGrammarText == null) {
                break missingId;
            }

            id = R.id.tvPolicies;
            AppCompatTextView policiesText = CompositeHashes.findRequiredView(id, rootView);
            if (policiesText == null) {
                break missingId;
            }

            id = R.id.tvSubscriptionTerm;
            // Like ivPremium, this is checked for presence only and not stored.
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

            // Throws ClassCastException if the layout's root element is not a FrameLayout.
            return new ActivityDirectStore72Binding((FrameLayout) rootView, actionContainer,
                    closeIcon, packagePriceList, subscriptionTermView, dotIndicator,
                    billedYearlyText, continueText, goBeyondGrammarText, policiesText, termsText,
                    viewPager);
        }
        // Yields a name such as "<package>:id/icClose" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends binding with this exception instead of returning null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
