/*
 * Gives typed access to the views of the activity_direct_store_premium_2 layout, whose root is a
 * NestedScrollView. inflate builds the tree and passes the root to bind, which looks up the child
 * views one by one in a fixed order and calls the constructor only when every lookup has found a
 * view. The root is not searched for but cast, and it is stored twice, as rootView and as
 * scrollView. If any lookup fails, bind throws with the resource name of the first id it could not
 * find, so callers never get an instance with a missing view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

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

public final class ActivityDirectStorePremium2Binding implements ViewBinding {

    /**
     * Same object as scrollView; getRoot returns it.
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

    @NonNull
    public final AppCompatTextView txtContinue;

    @NonNull
    public final AppCompatTextView txtPolicies;

    @NonNull
    public final AppCompatTextView txtTerms;

    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * The three dot fields are typed as plain View, so bind applies no cast to them and any widget
     * carrying these ids is accepted.
     */
    @NonNull
    public final View viewDot1;

    @NonNull
    public final View viewDot2;

    @NonNull
    public final View viewDot3;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only stores its arguments; the existence checks happen in bind before it is called, and bind
     * passes the same NestedScrollView for both rootView and scrollView.
     */
    public ActivityDirectStorePremium2Binding(@NonNull NestedScrollView rootView,
                                              @NonNull ConstraintLayout container, @NonNull AppCompatImageView imgClose,
                                              @NonNull NestedScrollView scrollView, @NonNull RecyclerView recyclerView,
                                              @NonNull AppCompatTextView txtContinue, @NonNull AppCompatTextView txtPolicies,
                                              @NonNull AppCompatTextView txtTerms, @NonNull AppCompatTextView txtTitle,
                                              @NonNull View viewDot1, @NonNull View viewDot2, @NonNull View viewDot3,
                                              @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.container = container;
        this.imgClose = imgClose;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.txtContinue = txtContinue;
        this.txtPolicies = txtPolicies;
        this.txtTerms = txtTerms;
        this.txtTitle = txtTitle;
        this.viewDot1 = viewDot1;
        this.viewDot2 = viewDot2;
        this.viewDot3 = viewDot3;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectStorePremium2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller attaches getRoot() itself; with
        // no parent to build layout parameters from, the root's layout_ attributes in the XML are
        // not applied here.
        return bind(inflater.inflate(R.layout.activity_direct_store_premium_2, null, false));
    }

    @NonNull
    public static ActivityDirectStorePremium2Binding bind(@NonNull View rootView) {
        int id;
        // Each step writes the id it is about to search into id and then searches; a null result
        // ends the nested checks and control falls out of this block with id set to the first
        // missing view. A view whose id matches but whose class differs from the cast type fails
        // with ClassCastException instead of this message.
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
                        // The scroll view is the root itself, so it is taken by casting rather
                        // than by findChildViewById, which only searches below rootView. The cast
                        // runs after container, imgBanner and imgClose are found, so a root of
                        // another type fails here with ClassCastException.
                        NestedScrollView scrollView = (NestedScrollView) rootView;
                        id = R.id.recyclerView;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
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
                                                            id = R.id.viewPager;
                                                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                                            if (viewPager != null) {
                                                                // scrollView is passed twice, filling both the
                                                                // rootView and scrollView parameters with the one
                                                                // root view.
                                                                return new ActivityDirectStorePremium2Binding(
                                                                        scrollView, container, imgClose, scrollView, recyclerView,
                                                                        txtContinue, txtPolicies, txtTerms, txtTitle,
                                                                        viewDot1, viewDot2, viewDot3, viewPager);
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
        // Example: if everything up to viewDot1 is found but viewDot2 is absent, id is
        // R.id.viewDot2, and the message names viewDot2 even if viewDot3 or viewPager are also
        // missing, since they were never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
