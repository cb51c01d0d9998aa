/*
 * Binds a second input-area layout, rooted in a ConstraintLayout, to typed fields using the same
 * flow as the other input bindings. inflate builds the tree without a parent and passes it to
 * bind. bind checks each required child by id in order, then either passes the found views to the
 * constructor or throws naming the first absent id. The root is cast before any lookup and is
 * exposed both through getRoot and through the container field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and set only by the constructor. Several field names differ from their layout
 * ids, and bind does the mapping.
 */
public final class LayoutFeatureInputViewV2Binding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Always the same object as root, because bind passes the cast root into both parameters.
     */
    public final ConstraintLayout container;
    public final AppCompatEditText edtInput;
    public final FrameLayout flScan;
    public final FrameLayout flVoice;
    public final Group groupPlaceHolderHint;
    public final View spaceView;
    public final AppCompatTextView clipboardText;
    public final AppCompatTextView clipboardCenterText;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView hintText;
    public final AppCompatTextView tryExampleText;

    /**
     * Stores each argument without checks, so the fields are guaranteed non-null only for
     * instances that bind creates.
     */
    public LayoutFeatureInputViewV2Binding(ConstraintLayout root, ConstraintLayout container,
                                           AppCompatEditText edtInput, FrameLayout flScan,
                                           FrameLayout flVoice, Group groupPlaceHolderHint,
                                           View spaceView, AppCompatTextView clipboardText,
                                           AppCompatTextView clipboardCenterText,
                                           AppCompatTextView descriptionText, AppCompatTextView hintText,
                                           AppCompatTextView tryExampleText) {
        this.root = root;
        this.container = container;
        this.edtInput = edtInput;
        this.flScan = flScan;
        this.flVoice = flVoice;
        this.groupPlaceHolderHint = groupPlaceHolderHint;
        this.spaceView = spaceView;
        this.clipboardText = clipboardText;
        this.clipboardCenterText = clipboardCenterText;
        this.descriptionText = descriptionText;
        this.hintText = hintText;
        this.tryExampleText = tryExampleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutFeatureInputViewV2Binding inflate(@NonNull LayoutInflater inflater) {
        // The null parent and false attachToRoot leave the returned tree detached, so the caller
        // must attach getRoot itself.
        return bind(inflater.inflate(R.layout.layout_feature_input_view_v2, null, false));
    }

    @NonNull
    public static LayoutFeatureInputViewV2Binding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        missingId: {
            // The cast comes before every lookup. A root of another type therefore raises
            // ClassCastException even when every child is present, and no missing-view message is
            // produced.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.edtInput;
            AppCompatEditText edtInput = ViewBindings.findChildViewById(rootView, id);
            if (edtInput == null) {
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

            // llActionInputContainer must be present for binding to succeed, although the binding
            // exposes no field for it.
            id = R.id.llActionInputContainer;
            LinearLayout llActionInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (llActionInputContainer == null) {
                break missingId;
            }

            // The view found under space becomes spaceView.
            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            // From here on, the text views are renamed: tvClipboard, tvClipboardCenter,
            // tvDescription, tvHint and tvTryExample become clipboardText, clipboardCenterText,
            // descriptionText, hintText and tryExampleText.
            id = R.id.tvClipboard;
            AppCompatTextView clipboardText = ViewBindings.findChildViewById(rootView, id);
            if (clipboardText == null) {
                break missingId;
            }

            id = R.id.tvClipboardCenter;
            AppCompatTextView clipboardCenterText = ViewBindings.findChildViewById(rootView, id);
            if (clipboardCenterText == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tvHint;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.tvTryExample;
            AppCompatTextView tryExampleText = ViewBindings.findChildViewById(rootView, id);
            if (tryExampleText == null) {
                break missingId;
            }

            // groupPlaceHolderHint and space fill groupPlaceHolderHint and spaceView, and the root
            // fills both root and container.
            return new LayoutFeatureInputViewV2Binding((ConstraintLayout) rootView, container,
                    edtInput, flScan, flVoice, groupPlaceHolderHint, space, clipboardText,
                    clipboardCenterText, descriptionText, hintText, tryExampleText);
        }
        // Runs only after a break, with id holding the failing lookup's id. For example, a layout
        // without tvHint produces a message ending in ":id/tvHint".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
