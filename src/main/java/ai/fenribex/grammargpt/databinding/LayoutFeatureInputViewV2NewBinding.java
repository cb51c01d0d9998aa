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

import unnamed.BindingHolder;
import unnamed.CompositeHashes;

/**
 * Holds typed references to the views of layout_feature_input_view_v2_new. Every field is non-null
 * when built through bind, and root and container refer to the same view.
 */
public final class LayoutFeatureInputViewV2NewBinding implements BindingHolder {
    public final ConstraintLayout root;
    public final LinearLayout actionIconsLayout;
    public final ConstraintLayout container;
    public final AppCompatEditText inputEdit;
    public final FrameLayout clipboardFrame;
    public final FrameLayout scanFrame;
    public final FrameLayout voiceFrame;
    public final Group placeHolderHintGroup;
    public final AppCompatImageView copyIcon;
    public final AppCompatImageView volumeIcon;
    public final View spaceView;
    public final AppCompatTextView clipboardCenterText;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView hintText;

    /**
     * Assigns the given views without checks. Only bind ensures that none is missing.
     */
    public LayoutFeatureInputViewV2NewBinding(ConstraintLayout root, LinearLayout actionIconsLayout,
                                              ConstraintLayout container, AppCompatEditText inputEdit,
                                              FrameLayout clipboardFrame, FrameLayout scanFrame,
                                              FrameLayout voiceFrame, Group placeHolderHintGroup,
                                              AppCompatImageView copyIcon, AppCompatImageView volumeIcon,
                                              View spaceView, AppCompatTextView clipboardCenterText,
                                              AppCompatTextView descriptionText, AppCompatTextView hintText) {
        this.root = root;
        this.actionIconsLayout = actionIconsLayout;
        this.container = container;
        this.inputEdit = inputEdit;
        this.clipboardFrame = clipboardFrame;
        this.scanFrame = scanFrame;
        this.voiceFrame = voiceFrame;
        this.placeHolderHintGroup = placeHolderHintGroup;
        this.copyIcon = copyIcon;
        this.volumeIcon = volumeIcon;
        this.spaceView = spaceView;
        this.clipboardCenterText = clipboardCenterText;
        this.descriptionText = descriptionText;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutFeatureInputViewV2NewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller has to add getRoot() to a
        // hierarchy.
        return bind(inflater.inflate(R.layout.layout_feature_input_view_v2_new, null, false));
    }

    @NonNull
    public static LayoutFeatureInputViewV2NewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Each failed lookup jumps to the throw below, with id left at the failing id. Reordering
        // the lookups changes which id is reported when several are absent.
        missingId: {
            id = R.id.actionIcons;
            LinearLayout actionIcons = CompositeHashes.find(id, rootView);
            if (actionIcons == null) {
                break missingId;
            }

            // The cast comes after the actionIcons lookup. A missing actionIcons is therefore
            // reported by name, while a root that is not a ConstraintLayout throws
            // ClassCastException at this point.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.edtInput;
            AppCompatEditText inputEdit = CompositeHashes.find(id, rootView);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.flClipboard;
            FrameLayout clipboardFrame = CompositeHashes.find(id, rootView);
            if (clipboardFrame == null) {
                break missingId;
            }

            id = R.id.flScan;
            FrameLayout scanFrame = CompositeHashes.find(id, rootView);
            if (scanFrame == null) {
                break missingId;
            }

            id = R.id.flVoice;
            FrameLayout voiceFrame = CompositeHashes.find(id, rootView);
            if (voiceFrame == null) {
                break missingId;
            }

            id = R.id.groupPlaceHolderHint;
            Group placeHolderHintGroup = CompositeHashes.find(id, rootView);
            if (placeHolderHintGroup == null) {
                break missingId;
            }

            id = R.id.ivCopy;
            AppCompatImageView copyIcon = CompositeHashes.find(id, rootView);
            if (copyIcon == null) {
                break missingId;
            }

            id = R.id.ivVolume;
            AppCompatImageView volumeIcon = CompositeHashes.find(id, rootView);
            if (volumeIcon == null) {
                break missingId;
            }

            // This view is required for bind to succeed, even though no field keeps it.
            id = R.id.llActionInputContainer;
            LinearLayout llActionInputContainer = CompositeHashes.find(id, rootView);
            if (llActionInputContainer == null) {
                break missingId;
            }

            id = R.id.space;
            View space = CompositeHashes.find(id, rootView);
            if (space == null) {
                break missingId;
            }

            id = R.id.tvClipboardCenter;
            AppCompatTextView clipboardCenterText = CompositeHashes.find(id, rootView);
            if (clipboardCenterText == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView descriptionText = CompositeHashes.find(id, rootView);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tvHint;
            AppCompatTextView hintText = CompositeHashes.find(id, rootView);
            if (hintText == null) {
                break missingId;
            }

            // actionIcons and space fill actionIconsLayout and spaceView, and the root is passed
            // as both root and container.
            return new LayoutFeatureInputViewV2NewBinding((ConstraintLayout) rootView, actionIcons,
                    container, inputEdit, clipboardFrame, scanFrame, voiceFrame,
                    placeHolderHintGroup, copyIcon, volumeIcon, space, clipboardCenterText,
                    descriptionText, hintText);
        }
        // The name comes back as "package:id/entry", for example ending in "id/ivCopy".
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException when any required view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
