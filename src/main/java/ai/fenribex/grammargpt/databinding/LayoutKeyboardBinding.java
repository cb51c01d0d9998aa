/*
 * Binds the keyboard layout's view tree to typed fields, so callers reach each panel, bar, divider
 * and text view without repeated lookups. inflate builds the tree from R.layout.layout_keyboard
 * and hands it to bind. bind looks up every required id under the root in a fixed order, casts
 * each result to its declared type, and wraps two included subtrees in their own binding classes.
 * The first id that cannot be found ends the search and becomes a NullPointerException naming that
 * id, so bind never returns a partly filled binding. The constructor only stores the references it
 * receives, and getRoot returns the root frame.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarRevealView;
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.DictionaryKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposerKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposerOptionsKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.error.KeyboardErrorViewV2;
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1.GrammarKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v2.GrammarKeyboardV2;
import ai.fenribex.grammargpt.feature.keyboard.ui.menu.MainMenuKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.ParaphraseKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2;
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseOptionsKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateLanguageKeyboard;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardErrorView;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabBarView;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.gmkeyboard.main.GmKeyboardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds final references captured once by bind. Nothing is looked up again later, so views added
 * to or replaced in the tree afterwards are not reflected in these fields.
 */
public final class LayoutKeyboardBinding implements ViewBinding {
    /**
     * The layout's outermost FrameLayout. bind casts whatever root it is given to this type, so a
     * root of another type fails with ClassCastException and no binding is built.
     */
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final GrammarRevealView aiGradientTransition;
    @NonNull
    public final LinearLayout containerV1Top;
    @NonNull
    public final View dividerEmojiFirst;
    @NonNull
    public final View dividerEmojiSecond;
    @NonNull
    public final View dividerSuggestFirst;
    @NonNull
    public final View dividerSuggestSecond;
    @NonNull
    public final LinearLayout flKeyboardContainer;
    @NonNull
    public final FrameLayout flMicrophone;
    @NonNull
    public final ImageView ivAppIcon;
    @NonNull
    public final EmailComposerOptionsKeyboard keyboardComposeOptionsV2;
    @NonNull
    public final EmailComposerKeyboard keyboardComposeV2;
    @NonNull
    public final DictionaryKeyboard keyboardDictionary;
    @NonNull
    public final KeyboardErrorViewV2 keyboardErrorV2;
    @NonNull
    public final KeyboardErrorView keyboardErrorView;
    @NonNull
    public final GrammarKeyboardV2 keyboardFixResultV2;
    @NonNull
    public final GrammarKeyboard keyboardGrammar;
    @NonNull
    public final GmKeyboardView keyboardMain;
    @NonNull
    public final MainMenuKeyboard keyboardMainMenuV2;
    @NonNull
    public final ParaphraseKeyboard keyboardParaphrase;
    @NonNull
    public final ParaphraseOptionsKeyboard keyboardParaphraseOptionsV2;
    @NonNull
    public final ParaphraseKeyboardV2 keyboardParaphraseResultV2;
    @NonNull
    public final LottieAnimationView keyboardShimmerV2;
    @NonNull
    public final KeyboardTabBarView keyboardTabBar;
    @NonNull
    public final KeyboardTopBarView keyboardTopBar;
    @NonNull
    public final KeyboardTopBarV2View keyboardTopBarV2;
    @NonNull
    public final TranslateLanguageKeyboard keyboardTranslateLanguageV2;
    @NonNull
    public final TranslateKeyboard keyboardTranslateV2;
    /**
     * A nested binding rather than a view. The included loading layout's root is found by id and
     * passed to LayoutKeyboardLoadingBinding.bind, and that class's fields give access to its
     * children.
     */
    @NonNull
    public final LayoutKeyboardLoadingBinding layoutLoading;
    @NonNull
    public final ConstraintLayout layoutSuggestion;
    /**
     * Placeholder for the emoji picker, which is inflated on demand. After ViewStub.inflate the
     * stub removes itself from its parent, so this field keeps pointing at the detached stub; the
     * inflated view has to be taken from inflate's return value or looked up again.
     */
    @NonNull
    public final ViewStub stubEmojiPicker;
    @NonNull
    public final AppCompatTextView tvEmojiFirst;
    @NonNull
    public final AppCompatTextView tvEmojiSecond;
    @NonNull
    public final AppCompatTextView tvSuggestFirst;
    @NonNull
    public final AppCompatTextView tvSuggestSecond;
    @NonNull
    public final AppCompatTextView tvSuggestThird;
    @NonNull
    public final ConstraintLayout v2KeyboardWrapper;
    /**
     * A nested binding for the included voice-input layout. Its id is
     * R.id.view_keyboard_voice_input in snake case, unlike the other ids, and the field name is
     * the camel-case form of it.
     */
    @NonNull
    public final ViewKeyboardVoiceInputBinding viewKeyboardVoiceInput;

    public LayoutKeyboardBinding(@NonNull FrameLayout rootView, @NonNull GrammarRevealView aiGradientTransition, @NonNull LinearLayout containerV1Top, @NonNull View dividerEmojiFirst, @NonNull View dividerEmojiSecond, @NonNull View dividerSuggestFirst, @NonNull View dividerSuggestSecond, @NonNull LinearLayout flKeyboardContainer, @NonNull FrameLayout flMicrophone, @NonNull ImageView ivAppIcon, @NonNull EmailComposerOptionsKeyboard keyboardComposeOptionsV2, @NonNull EmailComposerKeyboard keyboardComposeV2, @NonNull DictionaryKeyboard keyboardDictionary, @NonNull KeyboardErrorViewV2 keyboardErrorV2, @NonNull KeyboardErrorView keyboardErrorView, @NonNull GrammarKeyboardV2 keyboardFixResultV2, @NonNull GrammarKeyboard keyboardGrammar, @NonNull GmKeyboardView keyboardMain, @NonNull MainMenuKeyboard keyboardMainMenuV2, @NonNull ParaphraseKeyboard keyboardParaphrase, @NonNull ParaphraseOptionsKeyboard keyboardParaphraseOptionsV2, @NonNull ParaphraseKeyboardV2 keyboardParaphraseResultV2, @NonNull LottieAnimationView keyboardShimmerV2, @NonNull KeyboardTabBarView keyboardTabBar, @NonNull KeyboardTopBarView keyboardTopBar, @NonNull KeyboardTopBarV2View keyboardTopBarV2, @NonNull TranslateLanguageKeyboard keyboardTranslateLanguageV2, @NonNull TranslateKeyboard keyboardTranslateV2, @NonNull LayoutKeyboardLoadingBinding layoutLoading, @NonNull ConstraintLayout layoutSuggestion, @NonNull ViewStub stubEmojiPicker, @NonNull AppCompatTextView tvEmojiFirst, @NonNull AppCompatTextView tvEmojiSecond, @NonNull AppCompatTextView tvSuggestFirst, @NonNull AppCompatTextView tvSuggestSecond, @NonNull AppCompatTextView tvSuggestThird, @NonNull ConstraintLayout v2KeyboardWrapper, @NonNull ViewKeyboardVoiceInputBinding viewKeyboardVoiceInput) {
        this.rootView = rootView;
        this.aiGradientTransition = aiGradientTransition;
        this.containerV1Top = containerV1Top;
        this.dividerEmojiFirst = dividerEmojiFirst;
        this.dividerEmojiSecond = dividerEmojiSecond;
        this.dividerSuggestFirst = dividerSuggestFirst;
        this.dividerSuggestSecond = dividerSuggestSecond;
        this.flKeyboardContainer = flKeyboardContainer;
        this.flMicrophone = flMicrophone;
        this.ivAppIcon = ivAppIcon;
        this.keyboardComposeOptionsV2 = keyboardComposeOptionsV2;
        this.keyboardComposeV2 = keyboardComposeV2;
        this.keyboardDictionary = keyboardDictionary;
        this.keyboardErrorV2 = keyboardErrorV2;
        this.keyboardErrorView = keyboardErrorView;
        this.keyboardFixResultV2 = keyboardFixResultV2;
        this.keyboardGrammar = keyboardGrammar;
        this.keyboardMain = keyboardMain;
        this.keyboardMainMenuV2 = keyboardMainMenuV2;
        this.keyboardParaphrase = keyboardParaphrase;
        this.keyboardParaphraseOptionsV2 = keyboardParaphraseOptionsV2;
        this.keyboardParaphraseResultV2 = keyboardParaphraseResultV2;
        this.keyboardShimmerV2 = keyboardShimmerV2;
        this.keyboardTabBar = keyboardTabBar;
        this.keyboardTopBar = keyboardTopBar;
        this.keyboardTopBarV2 = keyboardTopBarV2;
        this.keyboardTranslateLanguageV2 = keyboardTranslateLanguageV2;
        this.keyboardTranslateV2 = keyboardTranslateV2;
        this.layoutLoading = layoutLoading;
        this.layoutSuggestion = layoutSuggestion;
        this.stubEmojiPicker = stubEmojiPicker;
        this.tvEmojiFirst = tvEmojiFirst;
        this.tvEmojiSecond = tvEmojiSecond;
        this.tvSuggestFirst = tvSuggestFirst;
        this.tvSuggestSecond = tvSuggestSecond;
        this.tvSuggestThird = tvSuggestThird;
        this.v2KeyboardWrapper = v2KeyboardWrapper;
        this.viewKeyboardVoiceInput = viewKeyboardVoiceInput;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard, null, false));
    }

    @NonNull
    public static LayoutKeyboardBinding bind(@NonNull View rootView) {
        // Declared outside the block so the value from the last attempted lookup survives the
        // break. It is read only on the failure path.
        int id;
        missingId: {
            id = R.id.aiGradientTransition;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null rather than throwing when no view has the id.
            GrammarRevealView aiGradientTransition = (GrammarRevealView) ViewBindings.findChildViewById(rootView, id);
            if (aiGradientTransition == null) {
                break missingId;
            }

            id = R.id.containerV1Top;
            LinearLayout containerV1Top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerV1Top == null) {
                break missingId;
            }

            id = R.id.dividerEmojiFirst;
            // No cast here, because the field type is plain View, so any element type in the XML
            // is accepted for this id.
            View dividerEmojiFirst = ViewBindings.findChildViewById(rootView, id);
            if (dividerEmojiFirst == null) {
                break missingId;
            }

            id = R.id.dividerEmojiSecond;
            View dividerEmojiSecond = ViewBindings.findChildViewById(rootView, id);
            if (dividerEmojiSecond == null) {
                break missingId;
            }

            id = R.id.dividerSuggestFirst;
            View dividerSuggestFirst = ViewBindings.findChildViewById(rootView, id);
            if (dividerSuggestFirst == null) {
                break missingId;
            }

            id = R.id.dividerSuggestSecond;
            View dividerSuggestSecond = ViewBindings.findChildViewById(rootView, id);
            if (dividerSuggestSecond == null) {
                break missingId;
            }

            id = R.id.flKeyboardContainer;
            LinearLayout flKeyboardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (flKeyboardContainer == null) {
                break missingId;
            }

            id = R.id.flMicrophone;
            FrameLayout flMicrophone = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flMicrophone == null) {
                break missingId;
            }

            id = R.id.ivAppIcon;
            ImageView ivAppIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAppIcon == null) {
                break missingId;
            }

            id = R.id.keyboardComposeOptionsV2;
            EmailComposerOptionsKeyboard keyboardComposeOptionsV2 = (EmailComposerOptionsKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardComposeOptionsV2 == null) {
                break missingId;
            }

            id = R.id.keyboardComposeV2;
            EmailComposerKeyboard keyboardComposeV2 = (EmailComposerKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardComposeV2 == null) {
                break missingId;
            }

            id = R.id.keyboardDictionary;
            DictionaryKeyboard keyboardDictionary = (DictionaryKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardDictionary == null) {
                break missingId;
            }

            id = R.id.keyboardErrorV2;
            KeyboardErrorViewV2 keyboardErrorV2 = (KeyboardErrorViewV2) ViewBindings.findChildViewById(rootView, id);
            if (keyboardErrorV2 == null) {
                break missingId;
            }

            id = R.id.keyboardErrorView;
            KeyboardErrorView keyboardErrorView = (KeyboardErrorView) ViewBindings.findChildViewById(rootView, id);
            if (keyboardErrorView == null) {
                break missingId;
            }

            id = R.id.keyboardFixResultV2;
            GrammarKeyboardV2 keyboardFixResultV2 = (GrammarKeyboardV2) ViewBindings.findChildViewById(rootView, id);
            if (keyboardFixResultV2 == null) {
                break missingId;
            }

            id = R.id.keyboardGrammar;
            GrammarKeyboard keyboardGrammar = (GrammarKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardGrammar == null) {
                break missingId;
            }

            id = R.id.keyboardMain;
            GmKeyboardView keyboardMain = (GmKeyboardView) ViewBindings.findChildViewById(rootView, id);
            if (keyboardMain == null) {
                break missingId;
            }

            id = R.id.keyboardMainMenuV2;
            MainMenuKeyboard keyboardMainMenuV2 = (MainMenuKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardMainMenuV2 == null) {
                break missingId;
            }

            id = R.id.keyboardParaphrase;
            ParaphraseKeyboard keyboardParaphrase = (ParaphraseKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardParaphrase == null) {
                break missingId;
            }

            id = R.id.keyboardParaphraseOptionsV2;
            ParaphraseOptionsKeyboard keyboardParaphraseOptionsV2 = (ParaphraseOptionsKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardParaphraseOptionsV2 == null) {
                break missingId;
            }

            id = R.id.keyboardParaphraseResultV2;
            ParaphraseKeyboardV2 keyboardParaphraseResultV2 = (ParaphraseKeyboardV2) ViewBindings.findChildViewById(rootView, id);
            if (keyboardParaphraseResultV2 == null) {
                break missingId;
            }

            id = R.id.keyboardShimmerV2;
            LottieAnimationView keyboardShimmerV2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (keyboardShimmerV2 == null) {
                break missingId;
            }

            id = R.id.keyboardTabBar;
            KeyboardTabBarView keyboardTabBar = (KeyboardTabBarView) ViewBindings.findChildViewById(rootView, id);
            if (keyboardTabBar == null) {
                break missingId;
            }

            id = R.id.keyboardTopBar;
            KeyboardTopBarView keyboardTopBar = (KeyboardTopBarView) ViewBindings.findChildViewById(rootView, id);
            if (keyboardTopBar == null) {
                break missingId;
            }

            id = R.id.keyboardTopBarV2;
            KeyboardTopBarV2View keyboardTopBarV2 = (KeyboardTopBarV2View) ViewBindings.findChildViewById(rootView, id);
            if (keyboardTopBarV2 == null) {
                break missingId;
            }

            id = R.id.keyboardTranslateLanguageV2;
            TranslateLanguageKeyboard keyboardTranslateLanguageV2 = (TranslateLanguageKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardTranslateLanguageV2 == null) {
                break missingId;
            }

            id = R.id.keyboardTranslateV2;
            TranslateKeyboard keyboardTranslateV2 = (TranslateKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (keyboardTranslateV2 == null) {
                break missingId;
            }

            id = R.id.layoutLoading;
            // Found as a plain View because it is the root of an included layout. A null takes the
            // usual missing-id path; otherwise the nested bind below resolves the inner layout's
            // own views.
            View layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so the nested binding is created even when a
            // later id turns out to be missing and the whole bind fails.
            LayoutKeyboardLoadingBinding binding_layoutLoading = LayoutKeyboardLoadingBinding.bind(layoutLoading);

            id = R.id.layoutSuggestion;
            ConstraintLayout layoutSuggestion = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutSuggestion == null) {
                break missingId;
            }

            id = R.id.stubEmojiPicker;
            ViewStub stubEmojiPicker = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (stubEmojiPicker == null) {
                break missingId;
            }

            id = R.id.tvEmojiFirst;
            AppCompatTextView tvEmojiFirst = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmojiFirst == null) {
                break missingId;
            }

            id = R.id.tvEmojiSecond;
            AppCompatTextView tvEmojiSecond = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmojiSecond == null) {
                break missingId;
            }

            id = R.id.tvSuggestFirst;
            AppCompatTextView tvSuggestFirst = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestFirst == null) {
                break missingId;
            }

            id = R.id.tvSuggestSecond;
            AppCompatTextView tvSuggestSecond = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestSecond == null) {
                break missingId;
            }

            id = R.id.tvSuggestThird;
            AppCompatTextView tvSuggestThird = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestThird == null) {
                break missingId;
            }

            // Required like the others, so a layout without this id fails to bind. The constructor
            // takes no parameter for it, so this class has no field for it.
            id = R.id.v2KeyboardContent;
            LinearLayout v2KeyboardContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2KeyboardContent == null) {
                break missingId;
            }

            id = R.id.v2KeyboardWrapper;
            ConstraintLayout v2KeyboardWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2KeyboardWrapper == null) {
                break missingId;
            }

            // The XML id is snake case here. Callers reach the result only through the nested
            // binding, not as a raw View.
            id = R.id.view_keyboard_voice_input;
            View viewKeyboardVoiceInput = ViewBindings.findChildViewById(rootView, id);
            if (viewKeyboardVoiceInput == null) {
                break missingId;
            }
            // Wraps the found view the same way as layoutLoading. The constructor receives this
            // binding object, not the View found above.
            ViewKeyboardVoiceInputBinding binding_viewKeyboardVoiceInput = ViewKeyboardVoiceInputBinding.bind(viewKeyboardVoiceInput);

            // Reached only when every lookup above succeeded. The root cast happens here, after
            // all children were found, so a wrong root type shows up only after a full, successful
            // search.
            return new LayoutKeyboardBinding((FrameLayout) rootView, aiGradientTransition,
                    containerV1Top, dividerEmojiFirst, dividerEmojiSecond, dividerSuggestFirst,
                    dividerSuggestSecond, flKeyboardContainer, flMicrophone, ivAppIcon,
                    keyboardComposeOptionsV2, keyboardComposeV2, keyboardDictionary,
                    keyboardErrorV2, keyboardErrorView, keyboardFixResultV2, keyboardGrammar,
                    keyboardMain, keyboardMainMenuV2, keyboardParaphrase, keyboardParaphraseOptionsV2,
                    keyboardParaphraseResultV2, keyboardShimmerV2, keyboardTabBar, keyboardTopBar,
                    keyboardTopBarV2, keyboardTranslateLanguageV2, keyboardTranslateV2,
                    binding_layoutLoading, layoutSuggestion, stubEmojiPicker, tvEmojiFirst,
                    tvEmojiSecond, tvSuggestFirst, tvSuggestSecond, tvSuggestThird,
                    v2KeyboardWrapper, binding_viewKeyboardVoiceInput);
        }
        // Runs only after a break, with id holding the first missing view's id. getResourceName
        // turns that id into the package:id/name form. Example: if every lookup through
        // flMicrophone succeeds but ivAppIcon is absent, id equals R.id.ivAppIcon, the message
        // ends with id/ivAppIcon, and the nine views already found are discarded.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown even though no null was dereferenced. Code that catches
        // failures from inflate or bind must expect this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
