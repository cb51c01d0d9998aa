/*
 * Gives typed, final references to the views of the activity_direct_store_8 layout, whose IDs are
 * snake_case and do not always match the field names. inflate builds the tree without a parent and
 * passes it to bind. bind checks twenty-one required children in a fixed order and hands the found
 * views to the constructor. The first missing child ends bind with a NullPointerException naming
 * that resource. getRoot returns the NestedScrollView at the top of the tree.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each field is final and set once in the constructor; field names differ from the layout IDs, so
 * a search for an ID will not find its field by name.
 */
public final class ActivityDirectStore8Binding implements ViewBinding {
    /**
     * Filled from the view with ID cs_direct_store_container.
     */
    @NonNull
    public final ConstraintLayout storeContainer;

    @NonNull
    public final AppCompatTextView tvContinue;

    @NonNull
    public final AppCompatImageView icClose;

    @NonNull
    public final RecyclerView rcvDirectStore8;

    /**
     * Filled from the view with ID tv_polices, spelled as it stands in the layout.
     */
    @NonNull
    public final AppCompatTextView policiesText;

    /**
     * The root passed to bind, cast to NestedScrollView, and what getRoot returns.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final SubscriptionTermView subscriptionTermView;

    /**
     * Filled from the view with ID tv_terms.
     */
    @NonNull
    public final AppCompatTextView termsText;

    /**
     * Arguments arrive root first, then in bind's order. tvContinue, policiesText and termsText
     * share the AppCompatTextView type, so swapping them compiles but binds the wrong views.
     */
    public ActivityDirectStore8Binding(@NonNull NestedScrollView rootScrollView,
            @NonNull ConstraintLayout storeContainer, @NonNull AppCompatImageView icClose,
            @NonNull RecyclerView rcvDirectStore8,
            @NonNull SubscriptionTermView subscriptionTermView,
            @NonNull AppCompatTextView tvContinue,
            @NonNull AppCompatTextView policiesText, @NonNull AppCompatTextView termsText) {
        this.rootScrollView = rootScrollView;
        this.storeContainer = storeContainer;
        this.icClose = icClose;
        this.rcvDirectStore8 = rcvDirectStore8;
        this.subscriptionTermView = subscriptionTermView;
        this.tvContinue = tvContinue;
        this.policiesText = policiesText;
        this.termsText = termsText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static ActivityDirectStore8Binding inflate(@NonNull LayoutInflater inflater) {
        // Null parent with attachToRoot false leaves the root detached and without parent-derived
        // LayoutParams. The caller must insert getRoot() into a hierarchy.
        View root = inflater.inflate(R.layout.activity_direct_store_8, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore8Binding bind(@NonNull View rootView) {
        // Kept outside the labeled block so its last value, the failing ID, survives the break and
        // feeds the message.
        int id;
        // Every lookup is mandatory: any null breaks out here past the return to the throw. All
        // twenty-one IDs must resolve before the constructor runs.
        missingId: {
            id = R.id.cs_direct_store_container;
            // findChildViewById searches the children of rootView, not rootView itself, returning
            // null when the ID is absent. The type is inferred from the local, so a view of
            // another class throws ClassCastException.
            ConstraintLayout storeContainer = ViewBindings.findChildViewById(rootView, id);
            if (storeContainer == null) {
                break missingId;
            }

            id = R.id.ic_close;
            AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
            if (icClose == null) {
                break missingId;
            }

            id = R.id.iv_first_description;
            AppCompatImageView ivFirstDescription = ViewBindings.findChildViewById(rootView, id);
            if (ivFirstDescription == null) {
              break missingId;
            }

            id = R.id.iv_forth_description;
            AppCompatImageView ivForthDescription = ViewBindings.findChildViewById(rootView, id);
            if (ivForthDescription == null) {
              break missingId;
            }

            id = R.id.iv_second__description;
            AppCompatImageView ivSecondDescription = ViewBindings.findChildViewById(rootView, id);
            if (ivSecondDescription == null) {
              break missingId;
            }

            id = R.id.iv_third_description;
            AppCompatImageView ivThirdDescription = ViewBindings.findChildViewById(rootView, id);
            if (ivThirdDescription == null) {
              break missingId;
            }

            id = R.id.ll_first_description;
            LinearLayout llFirstDescription = ViewBindings.findChildViewById(rootView, id);
            if (llFirstDescription == null) {
              break missingId;
            }

            id = R.id.ll_forth_description;
            LinearLayout llForthDescription = ViewBindings.findChildViewById(rootView, id);
            if (llForthDescription == null) {
              break missingId;
            }

            id = R.id.ll_second_description;
            LinearLayout llSecondDescription = ViewBindings.findChildViewById(rootView, id);
            if (llSecondDescription == null) {
              break missingId;
            }

            id = R.id.ll_third_description;
            LinearLayout llThirdDescription = ViewBindings.findChildViewById(rootView, id);
            if (llThirdDescription == null) {
              break missingId;
            }

            id = R.id.rcv_direct_store_8;
            RecyclerView rcvDirectStore8 = ViewBindings.findChildViewById(rootView, id);
            if (rcvDirectStore8 == null) {
                break missingId;
            }

            id = R.id.subscription_term_view;
            SubscriptionTermView subscriptionTermView = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionTermView == null) {
                break missingId;
            }

            id = R.id.tv_continue;
            AppCompatTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tv_direct_store_title;
            AppCompatTextView tvDirectStoreTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDirectStoreTitle == null) {
              break missingId;
            }

            id = R.id.tv_first_description;
            AppCompatTextView tvFirstDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstDescription == null) {
              break missingId;
            }

            id = R.id.tv_forth_description;
            AppCompatTextView tvForthDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvForthDescription == null) {
              break missingId;
            }

            // The error message for this lookup would show tv_polices, the layout ID, not the
            // field name policiesText.
            id = R.id.tv_polices;
            AppCompatTextView policiesText = ViewBindings.findChildViewById(rootView, id);
            if (policiesText == null) {
                break missingId;
            }

            id = R.id.tv_second_description;
            AppCompatTextView tvSecondDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondDescription == null) {
              break missingId;
            }

            id = R.id.tv_subscription_term;
            AppCompatTextView tvSubscriptionTerm = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionTerm == null) {
              break missingId;
            }

            id = R.id.tv_terms;
            AppCompatTextView termsText = ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }

            id = R.id.tv_third_description;
            AppCompatTextView tvThirdDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvThirdDescription == null) {
              break missingId;
            }

            // The root must be a NestedScrollView or this cast throws ClassCastException, after
            // every child check has passed.
            return new ActivityDirectStore8Binding((NestedScrollView) rootView, storeContainer,
                    icClose, rcvDirectStore8, subscriptionTermView, tvContinue, policiesText,
                    termsText);
        }
        // getResourceName gives package:type/entry text, so a missing view is reported by its
        // snake_case layout ID. With both ic_close and tv_terms absent, ic_close is checked
        // earlier and is the one named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
