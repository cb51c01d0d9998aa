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
 * Holds the views of activity_direct_store_73 that callers read. Every field is non-null once bind
 * returns, since bind throws before any partial instance exists.
 */
public final class ActivityDirectStore73Binding implements BindingHolder {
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
     * Adjacent AppCompatTextView parameters can be swapped without a compile error, so bind must
     * keep passing them in this order.
     */
    public ActivityDirectStore73Binding(@NonNull FrameLayout rootLayout,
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
    public static ActivityDirectStore73Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the tree is detached. The caller attaches the root, and
        // parent-dependent root attributes are not resolved at this point.
        View root = inflater.inflate(R.layout.activity_direct_store_73, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore73Binding bind(@NonNull View rootView) {
        // Reassigned before every lookup so the throw below can name the view that was absent.
        int id;
        // A null lookup breaks out to the throw. Order follows the id names, so the first missing
        // view in that order is the one reported.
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
            // Required in the layout although no field keeps it.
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
            // Checked for presence only, like ivPremium.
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

            // The layout root must be a FrameLayout, or this cast throws ClassCastException.
            return new ActivityDirectStore73Binding((FrameLayout) rootView, actionContainer,
                    closeIcon, packagePriceList, subscriptionTermView, dotIndicator,
                    billedYearlyText, continueText, goBeyondGrammarText, policiesText, termsText,
                    viewPager);
        }
        // Gives a name like "<package>:id/tvContinue" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an exception here, never a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
