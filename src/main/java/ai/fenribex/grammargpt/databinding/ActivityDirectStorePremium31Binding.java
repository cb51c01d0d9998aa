/*
 * Gives typed access to the views of the activity_direct_store_premium_3_1 layout, whose root is a
 * NestedScrollView. inflate creates the view tree and hands the root to bind, which resolves the
 * child views by id in a fixed order, including a SubscriptionTermView and four dot views, and
 * builds the instance only after every lookup succeeds. The root is cast rather than looked up and
 * is stored both as rootView and as scrollView. A failed lookup makes bind throw with the first
 * missing id's resource name, so no instance ever holds a missing view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStorePremium31Binding implements ViewBinding {

    /**
     * Same object as scrollView, and the value getRoot returns.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView imgClose;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed with the project's SubscriptionTermView class, so bind casts the found view to it; a
     * different widget with this id throws ClassCastException.
     */
    @NonNull
    public final SubscriptionTermView subscriptionTermsView;

    @NonNull
    public final AppCompatTextView txtContinue;

    @NonNull
    public final AppCompatTextView txtPolicies;

    @NonNull
    public final AppCompatTextView txtTerms;

    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * The four dot fields are declared as plain View, so their lookups need no cast and accept any
     * widget with the matching id.
     */
    @NonNull
    public final View viewDot1;

    @NonNull
    public final View viewDot2;

    @NonNull
    public final View viewDot3;

    @NonNull
    public final View viewDot4;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Assigns its fifteen arguments without checks; bind guarantees each one was found and passes
     * the root NestedScrollView for both rootView and scrollView.
     */
    public ActivityDirectStorePremium31Binding(@NonNull NestedScrollView rootView,
                                               @NonNull ConstraintLayout container, @NonNull AppCompatImageView imgClose,
                                               @NonNull NestedScrollView scrollView, @NonNull RecyclerView recyclerView,
                                               @NonNull SubscriptionTermView subscriptionTermsView, @NonNull AppCompatTextView txtContinue,
                                               @NonNull AppCompatTextView txtPolicies, @NonNull AppCompatTextView txtTerms,
                                               @NonNull AppCompatTextView txtTitle, @NonNull View viewDot1, @NonNull View viewDot2,
                                               @NonNull View viewDot3, @NonNull View viewDot4, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.container = container;
        this.imgClose = imgClose;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.subscriptionTermsView = subscriptionTermsView;
        this.txtContinue = txtContinue;
        this.txtPolicies = txtPolicies;
        this.txtTerms = txtTerms;
        this.txtTitle = txtTitle;
        this.viewDot1 = viewDot1;
        this.viewDot2 = viewDot2;
        this.viewDot3 = viewDot3;
        this.viewDot4 = viewDot4;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectStorePremium31Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false gives back a detached tree whose root layout_
        // attributes are not applied; the caller must attach getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_direct_store_premium_3_1, null, false));
    }

    @NonNull
    public static ActivityDirectStorePremium31Binding bind(@NonNull View rootView) {
        int id;
        // Before each lookup the id being searched is written to id, so when a null result drops
        // control out of this block, id identifies the first view that was not found, and the
        // views after it in the order are never searched.
        missingId: {
            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.imgBanner;
                AppCompatImageView imgBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (imgBanner != null) {
                    id = R.id.imgClose;
                    AppCompatImageView imgClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imgClose != null) {
                        // findChildViewById looks only at descendants of rootView, so the root
                        // scroll view is obtained by casting rootView itself; this cast runs once
                        // container, imgBanner and imgClose are found, and a root of another type
                        // throws ClassCastException here rather than the missing-view exception.
                        NestedScrollView scrollView = (NestedScrollView) rootView;
                        id = R.id.recyclerView;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = R.id.subscriptionTermsView;
                            // When more than one descendant has the same id, the lookup returns
                            // the first match in the order the children are searched, as
                            // findViewById does.
                            SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
                            if (subscriptionTermsView != null) {
                                id = R.id.tvSubscriptionTerm;
                                AppCompatTextView tvSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvSubscriptionTerm != null) {
                                    id = R.id.txtContinue;
                                    AppCompatTextView txtContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (txtContinue != null) {
                                        id = R.id.txtPolicies;
                                        AppCompatTextView txtPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (txtPolicies != null) {
                                            id = R.id.txtTerms;
                                            AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (txtTerms != null) {
                                                id = R.id.txtTitle;
                                                AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (txtTitle != null) {
                                                    id = R.id.viewDot;
                                                    LinearLayoutCompat viewDot = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                    if (viewDot != null) {
                                                        id = R.id.viewDot1;
                                                        View viewDot1 = ViewBindings.findChildViewById(rootView, id);
                                                        if (viewDot1 != null) {
                                                            id = R.id.viewDot2;
                                                            View viewDot2 = ViewBindings.findChildViewById(rootView, id);
                                                            if (viewDot2 != null) {
                                                                id = R.id.viewDot3;
                                                                View viewDot3 = ViewBindings.findChildViewById(rootView, id);
                                                                if (viewDot3 != null) {
                                                                    id = R.id.viewDot4;
                                                                    // viewDot4 is searched only after viewDot1 through
                                                                    // viewDot3 are found, so a layout missing several
                                                                    // dots reports only the lowest-numbered one.
                                                                    View viewDot4 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (viewDot4 != null) {
                                                                        id = R.id.viewPager;
                                                                        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                                                        if (viewPager != null) {
                                                                            // scrollView appears twice in the argument list,
                                                                            // once for the rootView parameter and once for
                                                                            // scrollView.
                                                                            return new ActivityDirectStorePremium31Binding(
                                                                                    scrollView, container, imgClose, scrollView, recyclerView,
                                                                                    subscriptionTermsView, txtContinue, txtPolicies, txtTerms,
                                                                                    txtTitle, viewDot1, viewDot2, viewDot3, viewDot4, viewPager);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view up to txtContinue present but txtPolicies absent, id is
        // R.id.txtPolicies, and getResourceName turns it into the full package:type/entry name
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
