/*
 * Binds an input layout whose character counter is a nested binding instead of a plain view.
 * inflate builds the tree without a parent and passes it to bind. bind finds each required child
 * by id in order, wraps the counter child with LayoutHomeCountCharV2Binding.bind, and passes
 * everything to the constructor. If any lookup fails, bind throws naming the missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFeatureInputViewV3Binding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatEditText inputEdit;
    public final AppCompatImageView pasteIcon;
    public final AppCompatImageView sampleIcon;
    public final AppCompatImageView scanIcon;
    /**
     * A nested binding built from the child found under layoutCountChar, not the raw view.
     */
    public final LayoutHomeCountCharV2Binding countCharBinding;
    /**
     * Holds the ConstraintLayout found under llActions.
     */
    public final ConstraintLayout actionsLayout;
    public final AppCompatTextView errorText;

    /**
     * Assigns each argument without checks, so the fields are guaranteed non-null only when bind
     * creates the instance.
     */
    public LayoutFeatureInputViewV3Binding(ConstraintLayout root, AppCompatEditText inputEdit,
                                           AppCompatImageView pasteIcon, AppCompatImageView sampleIcon,
                                           AppCompatImageView scanIcon, LayoutHomeCountCharV2Binding countCharBinding,
                                           ConstraintLayout actionsLayout, AppCompatTextView errorText) {
        this.root = root;
        this.inputEdit = inputEdit;
        this.pasteIcon = pasteIcon;
        this.sampleIcon = sampleIcon;
        this.scanIcon = scanIcon;
        this.countCharBinding = countCharBinding;
        this.actionsLayout = actionsLayout;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutFeatureInputViewV3Binding inflate(@NonNull LayoutInflater inflater) {
        // The tree is inflated detached, so the caller must attach getRoot to a parent.
        return bind(inflater.inflate(R.layout.layout_feature_input_view_v3, null, false));
    }

    @NonNull
    public static LayoutFeatureInputViewV3Binding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        missingId: {
            // clInputContainer must exist for binding to succeed, but no field keeps it.
            id = R.id.clInputContainer;
            ConstraintLayout clInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (clInputContainer == null) {
                break missingId;
            }

            id = R.id.edtInput;
            AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.ivPaste;
            AppCompatImageView pasteIcon = ViewBindings.findChildViewById(rootView, id);
            if (pasteIcon == null) {
                break missingId;
            }

            // The view found under ivSample is passed into the sampleIcon field.
            id = R.id.ivSample;
            AppCompatImageView ivSample = ViewBindings.findChildViewById(rootView, id);
            if (ivSample == null) {
                break missingId;
            }

            id = R.id.ivScan;
            AppCompatImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
            if (scanIcon == null) {
                break missingId;
            }

            // The counter child is first found as a plain View. A missing layoutCountChar is
            // therefore reported with this layout's id before any nested binding is attempted.
            id = R.id.layoutCountChar;
            View layoutCountChar = ViewBindings.findChildViewById(rootView, id);
            if (layoutCountChar == null) {
                break missingId;
            }
            LayoutHomeCountCharV2Binding countCharBinding = LayoutHomeCountCharV2Binding.bind(layoutCountChar);

            id = R.id.llActions;
            ConstraintLayout llActions = ViewBindings.findChildViewById(rootView, id);
            if (llActions == null) {
                break missingId;
            }

            id = R.id.tvError;
            AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // The root cast happens only here, after every lookup has passed, so a root of another
            // type fails with ClassCastException rather than a missing-view message.
            return new LayoutFeatureInputViewV3Binding((ConstraintLayout) rootView, inputEdit,
                    pasteIcon, ivSample, scanIcon, countCharBinding, llActions, errorText);
        }
        // id holds the failing lookup's id. For example, a missing tvError produces a message
        // ending in ":id/tvError".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
