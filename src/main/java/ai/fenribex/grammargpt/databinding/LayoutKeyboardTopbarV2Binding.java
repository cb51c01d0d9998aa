/*
 * Binds the keyboard top bar layout. It takes an inflated root, finds each required child by id,
 * and passes the seven included sub-layouts to their own binding classes so each one is reachable
 * as a typed nested binding. Both inflate overloads end in bind. bind either returns an instance
 * with every field set or throws. Lookups run in a fixed order, and the first absent id stops the
 * search and appears by resource name in the exception message.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarRevealView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the top bar views; every field is final and set once in the
 * constructor.
 */
public final class LayoutKeyboardTopbarV2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under the id aiGradientSelection, so the field name and the layout id differ.
     */
    @NonNull
    public final GrammarRevealView aiGradientSelectionView;

    @NonNull
    public final View disableView;

    @NonNull
    public final AppCompatImageView ivAppIconV2;

    /**
     * Built by the included layout's own bind from the child found under topbarCompose; the six
     * topbar fields below follow the same pattern.
     */
    @NonNull
    public final LayoutKeyboardTopbarV2ComposeBinding topbarCompose;

    @NonNull
    public final LayoutKeyboardTopbarV2FeatureBackBinding topbarFeatureBack;

    @NonNull
    public final LayoutKeyboardTopbarV2FeatureResultBinding topbarFeatureResult;

    @NonNull
    public final LayoutKeyboardTopbarV2LimitBinding topbarLimit;

    @NonNull
    public final LayoutKeyboardTopbarV2MenuBinding topbarMenu;

    @NonNull
    public final LayoutKeyboardTopbarV2OptionsBinding topbarOptions;

    @NonNull
    public final LayoutKeyboardTopbarV2PredictionBinding topbarPrediction;

    /**
     * Stores the references as given, with no lookup or null check; bind is the path that confirms
     * each view exists before calling this.
     */
    public LayoutKeyboardTopbarV2Binding(
        @NonNull ConstraintLayout rootView,
        @NonNull GrammarRevealView aiGradientSelectionView,
        @NonNull View disableView,
        @NonNull AppCompatImageView ivAppIconV2,
        @NonNull LayoutKeyboardTopbarV2ComposeBinding topbarCompose,
        @NonNull LayoutKeyboardTopbarV2FeatureBackBinding topbarFeatureBack,
        @NonNull LayoutKeyboardTopbarV2FeatureResultBinding topbarFeatureResult,
        @NonNull LayoutKeyboardTopbarV2LimitBinding topbarLimit,
        @NonNull LayoutKeyboardTopbarV2MenuBinding topbarMenu,
        @NonNull LayoutKeyboardTopbarV2OptionsBinding topbarOptions,
        @NonNull LayoutKeyboardTopbarV2PredictionBinding topbarPrediction
    ) {
        this.rootView = rootView;
        this.aiGradientSelectionView = aiGradientSelectionView;
        this.disableView = disableView;
        this.ivAppIconV2 = ivAppIconV2;
        this.topbarCompose = topbarCompose;
        this.topbarFeatureBack = topbarFeatureBack;
        this.topbarFeatureResult = topbarFeatureResult;
        this.topbarLimit = topbarLimit;
        this.topbarMenu = topbarMenu;
        this.topbarOptions = topbarOptions;
        this.topbarPrediction = topbarPrediction;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent means layout parameters declared on the layout's root element are
     * not resolved against any container before bind runs.
     */
    @NonNull
    public static LayoutKeyboardTopbarV2Binding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2, null, false));
    }

    /**
     * parent is given to the inflater so it can build matching layout parameters; attaching
     * happens separately below, so parent must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static LayoutKeyboardTopbarV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_keyboard_topbar_v2, parent, false);
        // Adding the view here, instead of letting the inflater attach it, keeps root as the
        // inflated layout itself rather than the parent, which bind needs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutKeyboardTopbarV2Binding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Every break leaves this block and falls through to the throw below with id still holding
        // the lookup that failed, so one error path serves every check.
        missingId: {
            id = R.id.aiGradientSelection;
            // A view found with another type fails on this cast with ClassCastException, because
            // only null is routed to the missing-view error.
            GrammarRevealView aiGradientSelectionView = (GrammarRevealView) ViewBindings.findChildViewById(rootView, id);
            if (aiGradientSelectionView == null) {
                break missingId;
            }

            id = R.id.disableView;
            View disableView = ViewBindings.findChildViewById(rootView, id);
            if (disableView == null) {
                break missingId;
            }

            id = R.id.ivAppIconV2;
            AppCompatImageView ivAppIconV2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAppIconV2 == null) {
                break missingId;
            }

            // The root cast comes after the first three lookups, so a missing earlier child is
            // reported first; a root that is not a ConstraintLayout throws ClassCastException
            // here.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.topbarCompose;
            View topbarCompose = ViewBindings.findChildViewById(rootView, id);
            if (topbarCompose == null) {
                break missingId;
            }
            // If the included layout lacks one of its own views, this nested bind throws with the
            // nested id's name, and that exception passes straight out of this method.
            LayoutKeyboardTopbarV2ComposeBinding binding_topbarCompose = LayoutKeyboardTopbarV2ComposeBinding.bind(topbarCompose);

            id = R.id.topbarFeatureBack;
            View topbarFeatureBack = ViewBindings.findChildViewById(rootView, id);
            if (topbarFeatureBack == null) {
                break missingId;
            }
            LayoutKeyboardTopbarV2FeatureBackBinding binding_topbarFeatureBack = LayoutKeyboardTopbarV2FeatureBackBinding.bind(topbarFeatureBack);

            id = R.id.topbarFeatureResult;
            View topbarFeatureResult = ViewBindings.findChildViewById(rootView, id);
            if (topbarFeatureResult == null) {
                break missingId;
            }
            LayoutKeyboardTopbarV2FeatureResultBinding binding_topbarFeatureResult = LayoutKeyboardTopbarV2FeatureResultBinding.bind(topbarFeatureResult);

            id = R.id.topbarLimit;
            View topbarLimit = ViewBindings.findChildViewById(rootView, id);
            if (topbarLimit == null) {
                break missingId;
            }
            LayoutKeyboardTopbarV2LimitBinding binding_topbarLimit = LayoutKeyboardTopbarV2LimitBinding.bind(topbarLimit);

            id = R.id.topbarMenu;
            View topbarMenu = ViewBindings.findChildViewById(rootView, id);
            if (topbarMenu == null) {
                break missingId;
            }
            LayoutKeyboardTopbarV2MenuBinding binding_topbarMenu = LayoutKeyboardTopbarV2MenuBinding.bind(topbarMenu);

            id = R.id.topbarOptions;
            View topbarOptions = ViewBindings.findChildViewById(rootView, id);
            if (topbarOptions == null) {
                break missingId;
            }
            LayoutKeyboardTopbarV2OptionsBinding binding_topbarOptions = LayoutKeyboardTopbarV2OptionsBinding.bind(topbarOptions);

            id = R.id.topbarPrediction;
            View topbarPrediction = ViewBindings.findChildViewById(rootView, id);
            if (topbarPrediction == null) {
                break missingId;
            }
            LayoutKeyboardTopbarV2PredictionBinding binding_topbarPrediction = LayoutKeyboardTopbarV2PredictionBinding.bind(topbarPrediction);

            return new LayoutKeyboardTopbarV2Binding(root, aiGradientSelectionView,
                    disableView, ivAppIconV2, binding_topbarCompose, binding_topbarFeatureBack,
                    binding_topbarFeatureResult, binding_topbarLimit, binding_topbarMenu,
                    binding_topbarOptions, binding_topbarPrediction);
        }
        // For example, if the first two lookups succeed but ivAppIconV2 is absent, id holds
        // R.id.ivAppIconV2 and the message ends with a name of the form package:id/ivAppIconV2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
