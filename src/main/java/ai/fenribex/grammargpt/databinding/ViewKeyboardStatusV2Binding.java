/*
 * Binds the view_keyboard_status_v2 layout to typed fields. This is a ConstraintLayout root
 * holding a status header, an action button, a help button, a three-step progress bar and an
 * active-state panel. inflate builds the tree with no parent and passes it to bind. bind resolves
 * twenty-one child ids in alphabetical order of their names and builds the binding only when all
 * of them resolve. Failure at any step stops the lookups and throws a NullPointerException naming
 * that id. The binding only holds references: callers reach the views through the fields and
 * attach the tree through getRoot.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_keyboard_status_v2} layout.
 */
public final class ViewKeyboardStatusV2Binding implements ViewBinding {
    /**
     * The root view.
     */
    public final ConstraintLayout rootLayout;

    /**
     * btnLearnHowToUse and btnStatusAction are LinearLayouts, not button widgets. The cast in bind
     * requires that type under these ids.
     */
    public final LinearLayout btnLearnHowToUse;

    public final LinearLayout btnStatusAction;

    public final AppCompatImageView ivStatusActionIcon;

    public final AppCompatImageView ivStatusPreview;

    /**
     * ivStepEnable, ivStepReady and ivStepSelect must all be AppCompatImageView instances under
     * their ids. bind casts each one and throws a ClassCastException otherwise.
     */
    public final AppCompatImageView ivStepEnable;

    public final AppCompatImageView ivStepReady;

    public final AppCompatImageView ivStepSelect;

    public final LinearLayout layoutActive;

    public final LinearLayout layoutEnableSwitch;

    public final AppCompatTextView tvActiveSubtitle;

    public final AppCompatTextView tvLabelEnable;

    public final AppCompatTextView tvLabelReady;

    public final AppCompatTextView tvLabelSelect;

    public final AppCompatTextView tvLearnHowToUse;

    public final AppCompatTextView tvStatusActionText;

    public final AppCompatTextView tvStatusSubtitle;

    public final AppCompatTextView tvStatusTitle;

    public final AppCompatTextView tvStepBadge;

    /**
     * The step connectors are typed as plain View, so bind looks them up without a cast and only
     * their absence can make it fail.
     */
    public final View vStepConnectorLeft;

    public final View vStepConnectorRight;

    /**
     * Parameter order matches the field order and bind's call. Many arguments share a type, so
     * swapping two of the same type still compiles; keep this order in step with bind.
     */
    public ViewKeyboardStatusV2Binding(ConstraintLayout rootLayout,
                                       LinearLayout btnLearnHowToUse,
                                       LinearLayout btnStatusAction,
                                       AppCompatImageView ivStatusActionIcon,
                                       AppCompatImageView ivStatusPreview,
                                       AppCompatImageView ivStepEnable,
                                       AppCompatImageView ivStepReady,
                                       AppCompatImageView ivStepSelect,
                                       LinearLayout layoutActive,
                                       LinearLayout layoutEnableSwitch,
                                       AppCompatTextView tvActiveSubtitle,
                                       AppCompatTextView tvLabelEnable,
                                       AppCompatTextView tvLabelReady,
                                       AppCompatTextView tvLabelSelect,
                                       AppCompatTextView tvLearnHowToUse,
                                       AppCompatTextView tvStatusActionText,
                                       AppCompatTextView tvStatusSubtitle,
                                       AppCompatTextView tvStatusTitle,
                                       AppCompatTextView tvStepBadge,
                                       View vStepConnectorLeft,
                                       View vStepConnectorRight) {
        this.rootLayout = rootLayout;
        this.btnLearnHowToUse = btnLearnHowToUse;
        this.btnStatusAction = btnStatusAction;
        this.ivStatusActionIcon = ivStatusActionIcon;
        this.ivStatusPreview = ivStatusPreview;
        this.ivStepEnable = ivStepEnable;
        this.ivStepReady = ivStepReady;
        this.ivStepSelect = ivStepSelect;
        this.layoutActive = layoutActive;
        this.layoutEnableSwitch = layoutEnableSwitch;
        this.tvActiveSubtitle = tvActiveSubtitle;
        this.tvLabelEnable = tvLabelEnable;
        this.tvLabelReady = tvLabelReady;
        this.tvLabelSelect = tvLabelSelect;
        this.tvLearnHowToUse = tvLearnHowToUse;
        this.tvStatusActionText = tvStatusActionText;
        this.tvStatusSubtitle = tvStatusSubtitle;
        this.tvStatusTitle = tvStatusTitle;
        this.tvStepBadge = tvStepBadge;
        this.vStepConnectorLeft = vStepConnectorLeft;
        this.vStepConnectorRight = vStepConnectorRight;
    }

    @NonNull
    public static ViewKeyboardStatusV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent drops the root's layout_* attributes. The caller must
        // supply LayoutParams when adding getRoot() to a container.
        return bind(inflater.inflate(R.layout.view_keyboard_status_v2, null, false));
    }

    @NonNull
    public static ViewKeyboardStatusV2Binding bind(@NonNull View view) {
        int id;
        // id is set before every lookup, so after a break it names the child that failed. With
        // twenty-one checks in sequence, only the first missing child is reported and the rest are
        // never searched.
        missingId:
        {
            // Lookups run in alphabetical order of id name, not visual order. So when several
            // children are missing, the error names the alphabetically first; for example, missing
            // tvStepBadge and ivStepReady reports ivStepReady.
            id = R.id.btnLearnHowToUse;
            LinearLayout btnLearnHowToUse = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (btnLearnHowToUse == null) {
                break missingId;
            }
            id = R.id.btnStatusAction;
            // The LinearLayout cast means a different container under this id throws a
            // ClassCastException instead of the missing-view error.
            LinearLayout btnStatusAction = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (btnStatusAction == null) {
                break missingId;
            }
            id = R.id.ivStatusActionIcon;
            AppCompatImageView ivStatusActionIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivStatusActionIcon == null) {
                break missingId;
            }
            id = R.id.ivStatusPreview;
            AppCompatImageView ivStatusPreview = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivStatusPreview == null) {
                break missingId;
            }
            id = R.id.ivStepEnable;
            AppCompatImageView ivStepEnable = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivStepEnable == null) {
                break missingId;
            }
            id = R.id.ivStepReady;
            AppCompatImageView ivStepReady = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivStepReady == null) {
                break missingId;
            }
            id = R.id.ivStepSelect;
            AppCompatImageView ivStepSelect = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivStepSelect == null) {
                break missingId;
            }
            // The two panels are looked up after all the image views. If ivStepSelect is missing,
            // neither panel is searched.
            id = R.id.layoutActive;
            LinearLayout layoutActive = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (layoutActive == null) {
                break missingId;
            }
            id = R.id.layoutEnableSwitch;
            LinearLayout layoutEnableSwitch = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (layoutEnableSwitch == null) {
                break missingId;
            }
            // stepBarContainer must exist and be a ConstraintLayout; a layout without it fails
            // here.
            id = R.id.stepBarContainer;
            ConstraintLayout stepBarContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (stepBarContainer == null) {
                break missingId;
            }
            id = R.id.tvActiveSubtitle;
            // The nine AppCompatTextView lookups start here. Each view needs that class or a
            // subclass for its cast to pass.
            AppCompatTextView tvActiveSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvActiveSubtitle == null) {
                break missingId;
            }
            id = R.id.tvLabelEnable;
            AppCompatTextView tvLabelEnable = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvLabelEnable == null) {
                break missingId;
            }
            id = R.id.tvLabelReady;
            AppCompatTextView tvLabelReady = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvLabelReady == null) {
                break missingId;
            }
            id = R.id.tvLabelSelect;
            AppCompatTextView tvLabelSelect = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvLabelSelect == null) {
                break missingId;
            }
            id = R.id.tvLearnHowToUse;
            AppCompatTextView tvLearnHowToUse = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvLearnHowToUse == null) {
                break missingId;
            }
            id = R.id.tvStatusActionText;
            AppCompatTextView tvStatusActionText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvStatusActionText == null) {
                break missingId;
            }
            id = R.id.tvStatusSubtitle;
            AppCompatTextView tvStatusSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvStatusSubtitle == null) {
                break missingId;
            }
            id = R.id.tvStatusTitle;
            AppCompatTextView tvStatusTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvStatusTitle == null) {
                break missingId;
            }
            // tvStepBadge is the last text view checked, so a failure from here on means every
            // earlier id was found.
            id = R.id.tvStepBadge;
            AppCompatTextView tvStepBadge = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvStepBadge == null) {
                break missingId;
            }
            id = R.id.vStepConnectorLeft;
            View vStepConnectorLeft = ViewBindings.findChildViewById(view, id);
            if (vStepConnectorLeft == null) {
                break missingId;
            }
            // This is the final lookup. Passing it means all twenty-one children exist, so the
            // return below always runs.
            id = R.id.vStepConnectorRight;
            View vStepConnectorRight = ViewBindings.findChildViewById(view, id);
            if (vStepConnectorRight == null) {
                break missingId;
            }

            // The root cast is deferred until here, so a wrong root type surfaces only for layouts
            // whose children all resolve.
            return new ViewKeyboardStatusV2Binding((ConstraintLayout) view,
                    btnLearnHowToUse,
                    btnStatusAction,
                    ivStatusActionIcon,
                    ivStatusPreview,
                    ivStepEnable,
                    ivStepReady,
                    ivStepSelect,
                    layoutActive,
                    layoutEnableSwitch,
                    tvActiveSubtitle,
                    tvLabelEnable,
                    tvLabelReady,
                    tvLabelSelect,
                    tvLearnHowToUse,
                    tvStatusActionText,
                    tvStatusSubtitle,
                    tvStatusTitle,
                    tvStepBadge,
                    vStepConnectorLeft,
                    vStepConnectorRight);
        }
        // This is reached only by a break. getResourceName turns the stored id into a
        // package:type/name string and throws its own exception if the id has no resource.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * getRoot returns the ConstraintLayout that bind received, so attaching it places the whole
     * status tree.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
