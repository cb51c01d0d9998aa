/*
 * Binds a ConstraintLayout-rooted input layout that adds clipboard, copy and volume controls and
 * keeps most field names equal to their layout ids. inflate builds the tree without a parent and
 * passes it to bind. bind checks each required child by id in a fixed order, then either hands the
 * found views to the constructor or throws naming the first absent id. The root is exposed both
 * through getRoot and through the container field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and assigned once by the constructor, so one instance always refers to one
 * view tree.
 */
public final class LayoutFeatureInputViewV2NewBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * The LinearLayout found under actionIcons. Its lookup runs first, before the root cast.
     */
    public final LinearLayout actionIcons;
    /**
     * The same object as root, because bind passes the cast root for both.
     */
    public final ConstraintLayout container;
    public final AppCompatEditText edtInput;
    public final FrameLayout flClipboard;
    public final FrameLayout flScan;
    public final FrameLayout flVoice;
    public final Group groupPlaceHolderHint;
    public final AppCompatImageView ivCopy;
    public final AppCompatImageView ivVolume;
    /**
     * The child found under space, stored under that same name.
     */
    public final View space;
    public final AppCompatTextView tvClipboardCenter;
    public final AppCompatTextView tvDescription;
    public final AppCompatTextView tvHint;

    /**
     * Copies each argument into its field with no null checks, so the fields are guaranteed
     * non-null only when the instance comes from bind.
     */
    public LayoutFeatureInputViewV2NewBinding(ConstraintLayout root, LinearLayout actionIcons,
                                              ConstraintLayout container, AppCompatEditText edtInput,
                                              FrameLayout flClipboard, FrameLayout flScan,
                                              FrameLayout flVoice, Group groupPlaceHolderHint,
                                              AppCompatImageView ivCopy, AppCompatImageView ivVolume,
                                              View space, AppCompatTextView tvClipboardCenter,
                                              AppCompatTextView tvDescription, AppCompatTextView tvHint) {
        this.root = root;
        this.actionIcons = actionIcons;
        this.container = container;
        this.edtInput = edtInput;
        this.flClipboard = flClipboard;
        this.flScan = flScan;
        this.flVoice = flVoice;
        this.groupPlaceHolderHint = groupPlaceHolderHint;
        this.ivCopy = ivCopy;
        this.ivVolume = ivVolume;
        this.space = space;
        this.tvClipboardCenter = tvClipboardCenter;
        this.tvDescription = tvDescription;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutFeatureInputViewV2NewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so root layout_* attributes are not applied and the
        // caller must add getRoot to a container.
        return bind(inflater.inflate(R.layout.layout_feature_input_view_v2_new, null, false));
    }

    /**
     * Returns a complete binding or throws. A non-ConstraintLayout root fails with
     * ClassCastException at the cast, but only after actionIcons has been found.
     */
    @NonNull
    public static LayoutFeatureInputViewV2NewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        missingId: {
            // If actionIcons is absent, the break happens here, so the missing-view exception wins
            // over any ClassCastException from the later cast.
            id = R.id.actionIcons;
            LinearLayout actionIcons = ViewBindings.findChildViewById(rootView, id);
            if (actionIcons == null) {
                break missingId;
            }

            // The root is not found by id; it is the view passed in, cast to ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.edtInput;
            AppCompatEditText edtInput = ViewBindings.findChildViewById(rootView, id);
            if (edtInput == null) {
                break missingId;
            }

            id = R.id.flClipboard;
            FrameLayout flClipboard = ViewBindings.findChildViewById(rootView, id);
            if (flClipboard == null) {
                break missingId;
            }

            id = R.id.flScan;
            FrameLayout flScan = ViewBindings.findChildViewById(rootView, id);
            if (flScan == null) {
                break missingId;
            }

            id = R.id.flVoice;
            FrameLayout flVoice = ViewBindings.findChildViewById(rootView, id);
            if (flVoice == null) {
                break missingId;
            }

            id = R.id.groupPlaceHolderHint;
            Group groupPlaceHolderHint = ViewBindings.findChildViewById(rootView, id);
            if (groupPlaceHolderHint == null) {
                break missingId;
            }

            id = R.id.ivCopy;
            AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.ivVolume;
            AppCompatImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
            if (ivVolume == null) {
                break missingId;
            }

            // llActionInputContainer must exist for binding to succeed, though no field keeps it.
            id = R.id.llActionInputContainer;
            LinearLayout llActionInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (llActionInputContainer == null) {
                break missingId;
            }

            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tvClipboardCenter;
            AppCompatTextView tvClipboardCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvClipboardCenter == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            // This is the final lookup. Only when it succeeds does control reach the constructor
            // call, so every earlier view is discarded if this one is missing.
            id = R.id.tvHint;
            AppCompatTextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // actionIcons and space fill actionIcons and space, and the root is passed
            // as both root and container.
            return new LayoutFeatureInputViewV2NewBinding((ConstraintLayout) rootView, actionIcons,
                    container, edtInput, flClipboard, flScan, flVoice,
                    groupPlaceHolderHint, ivCopy, ivVolume, space, tvClipboardCenter,
                    tvDescription, tvHint);
        }
        // Reached only through a break, with id holding the failing lookup's id. For example, a
        // layout without ivVolume yields a message ending in ":id/ivVolume".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
