/*
 * Wraps an input-area view tree whose root is a ConstraintLayout and exposes its child views as
 * final fields. inflate builds the tree with no parent and hands it to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent. If every lookup
 * succeeds, bind calls the constructor, which only stores references. If one fails, bind turns the
 * last attempted id into its resource name and throws, so a caller gets either a complete binding
 * or an exception.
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

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the single view
 * tree it was built from.
 */
public final class LayoutFeatureInputViewBinding implements ViewBinding {
    /**
     * Returned by getRoot and set from the view handed to bind, after a cast to ConstraintLayout.
     */
    public final ConstraintLayout root;
    public final LottieAnimationView animVoice;
    public final ConstraintLayout clRoot;
    public final LinearLayout waveVoiceLayout;
    public final AppCompatEditText inputEdit;
    public final FrameLayout bottomFrame;
    public final AppCompatImageView flVoice;
    public final AppCompatImageView ivClear;
    public final AppCompatImageView ivScan;
    public final View paraphraseDivider;
    public final Group paraphraseGroup;
    public final AppCompatTextView changeParaphraseModeText;
    public final AppCompatTextView tvClipboard;
    public final AppCompatTextView tvCount;
    public final AppCompatTextView tvDescription;
    public final AppCompatTextView tvUpgrade;
    public final View spaceView;
    public final View spaceTopView;

    /**
     * Assigns each argument to its field without any null check, so the fields are guaranteed
     * non-null only for instances that bind creates after confirming every lookup.
     */
    public LayoutFeatureInputViewBinding(ConstraintLayout root, LottieAnimationView animVoice,
                                         ConstraintLayout clRoot, LinearLayout waveVoiceLayout,
                                         AppCompatEditText inputEdit, FrameLayout bottomFrame,
                                         AppCompatImageView flVoice, AppCompatImageView ivClear,
                                         AppCompatImageView ivScan, View paraphraseDivider,
                                         Group paraphraseGroup, AppCompatTextView changeParaphraseModeText,
                                         AppCompatTextView tvClipboard, AppCompatTextView tvCount,
                                         AppCompatTextView tvDescription, AppCompatTextView tvUpgrade,
                                         View spaceView, View spaceTopView) {
        this.root = root;
        this.animVoice = animVoice;
        this.clRoot = clRoot;
        this.waveVoiceLayout = waveVoiceLayout;
        this.inputEdit = inputEdit;
        this.bottomFrame = bottomFrame;
        this.flVoice = flVoice;
        this.ivClear = ivClear;
        this.ivScan = ivScan;
        this.paraphraseDivider = paraphraseDivider;
        this.paraphraseGroup = paraphraseGroup;
        this.changeParaphraseModeText = changeParaphraseModeText;
        this.tvClipboard = tvClipboard;
        this.tvCount = tvCount;
        this.tvDescription = tvDescription;
        this.tvUpgrade = tvUpgrade;
        this.spaceView = spaceView;
        this.spaceTopView = spaceTopView;
    }

    /**
     * Returns the same instance on every call: the view that bind received.
     */
    @Override
    @NonNull
    public View getRoot() {
        // This is the same object held in clRoot.
        return root;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root's layout_* attributes are
     * not resolved against any container and the caller must add getRoot to a parent itself.
     */
    @NonNull
    public static LayoutFeatureInputViewBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_feature_input_view, null, false));
    }

    /**
     * Lookups go through ViewBindings.findChildViewById, which searches the children below
     * rootView rather than rootView itself, so the root is obtained by casting instead. A root of
     * another type causes a ClassCastException at that cast, but only after animVoice has been
     * found.
     */
    @NonNull
    public static LayoutFeatureInputViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // The labeled block lets any failed lookup jump straight past the return to the error
        // path, with id still holding the failing lookup's id. The String declared after the block
        // shares the label's name without conflict, because Java keeps labels and variables in
        // separate namespaces.
        missingId: {
            id = R.id.animVoice;
            LottieAnimationView animVoice = ViewBindings.findChildViewById(rootView, id);
            if (animVoice == null) {
                break missingId;
            }

            // This cast is reached only after animVoice was found, so a layout missing animVoice
            // fails with the NullPointerException below before the root's type is ever checked.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            // The view found under cvWaveVoice is stored as waveVoiceLayout.
            id = R.id.cvWaveVoice;
            LinearLayout waveVoiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (waveVoiceLayout == null) {
                break missingId;
            }

            id = R.id.edtInputView;
            AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.flBottom;
            FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
            if (bottomFrame == null) {
                break missingId;
            }

            id = R.id.flVoice;
            AppCompatImageView flVoice = ViewBindings.findChildViewById(rootView, id);
            if (flVoice == null) {
                break missingId;
            }

            // icPause, tvParaphraseMode and tvParaphraseToneMood must exist like the other
            // children: a layout lacking any of them fails binding here, even though the binding
            // exposes no field for them.
            id = R.id.icPause;
            AppCompatImageView icPause = ViewBindings.findChildViewById(rootView, id);
            if (icPause == null) {
                break missingId;
            }

            id = R.id.ivClear;
            AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.ivScan;
            AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.paraphraseDivider;
            View paraphraseDivider = ViewBindings.findChildViewById(rootView, id);
            if (paraphraseDivider == null) {
                break missingId;
            }

            id = R.id.paraphraseGroup;
            Group paraphraseGroup = ViewBindings.findChildViewById(rootView, id);
            if (paraphraseGroup == null) {
                break missingId;
            }

            // The view found under tvChangeParaphraseMode is stored as changeParaphraseModeText.
            id = R.id.tvChangeParaphraseMode;
            AppCompatTextView changeParaphraseModeText = ViewBindings.findChildViewById(rootView, id);
            if (changeParaphraseModeText == null) {
                break missingId;
            }

            id = R.id.tvClipboard;
            AppCompatTextView tvClipboard = ViewBindings.findChildViewById(rootView, id);
            if (tvClipboard == null) {
                break missingId;
            }

            id = R.id.tvCount;
            AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvParaphraseMode;
            AppCompatTextView tvParaphraseMode = ViewBindings.findChildViewById(rootView, id);
            if (tvParaphraseMode == null) {
                break missingId;
            }

            id = R.id.tvParaphraseToneMood;
            AppCompatTextView tvParaphraseToneMood = ViewBindings.findChildViewById(rootView, id);
            if (tvParaphraseToneMood == null) {
                break missingId;
            }

            id = R.id.tvUpgrade;
            AppCompatTextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (tvUpgrade == null) {
                break missingId;
            }

            id = R.id.viewSpace;
            View viewSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewSpace == null) {
                break missingId;
            }

            // This is the last lookup. Because the constructor runs only after it, a failure here
            // still discards every view found earlier, and no partial binding is ever returned.
            id = R.id.viewSpaceTop;
            View viewSpaceTop = ViewBindings.findChildViewById(rootView, id);
            if (viewSpaceTop == null) {
                break missingId;
            }

            // viewSpace and viewSpaceTop fill spaceView and spaceTopView. The root is passed both
            // as root and as clRoot.
            return new LayoutFeatureInputViewBinding((ConstraintLayout) rootView, animVoice, clRoot,
                    waveVoiceLayout, inputEdit, bottomFrame, flVoice, ivClear, ivScan,
                    paraphraseDivider, paraphraseGroup, changeParaphraseModeText, tvClipboard,
                    tvCount, tvDescription, tvUpgrade, viewSpace, viewSpaceTop);
        }
        // Runs only after a break. getResourceName gives a full name of the form
        // package:type/entry. For example, if edtInputView is absent, id equals R.id.edtInputView
        // and the message ends in ":id/edtInputView".
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers need no throws clause and a layout that does not
        // match surfaces as a runtime crash.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
