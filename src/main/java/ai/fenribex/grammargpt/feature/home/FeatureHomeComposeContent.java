/*
 * Compose content that can show two home-screen dialogs. Unless the composer skips the pass, it
 * reads the home UI state to decide whether to show the what's-new humanizer dialog. It then reads
 * the keyboard intro state to decide whether to show the keyboard intro dialog, with each choice
 * inside its own replace group. Every dialog callback is kept in the composer and rebuilt only
 * when the fragment or view model it captures changes, so later passes hand the dialogs the same
 * instances. The two checks are independent, so both dialogs can appear in one pass.
 */
package ai.fenribex.grammargpt.feature.home;

import ai.fenribex.grammargpt.feature.keyboard.setup.dialog.KeyboardIntroDialogKt;

import androidx.lifecycle.compose.FlowExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import unnamed.Composer;
import unnamed.ComposerEmpty;
import unnamed.ComposerRuntime;
import unnamed.EmptyMarker;
import unnamed.HomeUiState;
import unnamed.KeyboardIntroState;
import unnamed.ObservableState;
import unnamed.WhatsNewDialogContent;

public final class FeatureHomeComposeContent implements Function2 {
    public final FeatureHomeFragment fragment;

    public FeatureHomeComposeContent(FeatureHomeFragment featureHomeFragment) {
        this.fragment = featureHomeFragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // For example, changed = 2 gives false, while 0 or 3 gives true; shouldExecute also
        // receives the low bit as forceFlag.
        boolean parametersChanged = (changed & 3) != 2;
        int forceFlag = changed & 1;
        ComposerRuntime composerRuntime = (ComposerRuntime) composer;
        if (composerRuntime.shouldExecute(forceFlag, parametersChanged)) {
            FeatureHomeFragment featureHomeFragment = this.fragment;
            // The flag is read again on every executed pass; when it flips, the branch below
            // switches to a group with a different key.
            boolean showWhatsNewHumanizerDialog = ((HomeUiState) FlowExtKt.a(featureHomeFragment.getViewModel().uiState, composer, 0).getValue()).showWhatsNewHumanizerDialog;
            EmptyMarker empty = ComposerEmpty.value;
            if (showWhatsNewHumanizerDialog) {
                // Each branch opens a replace group with its own key, and both branches close it
                // at the shared end(false) below, so groups stay balanced whichever branch runs.
                composerRuntime.startReplaceGroup(-367370840);
                boolean fragmentChanged = composerRuntime.changed(featureHomeFragment);
                Object onFirstAction = composerRuntime.rememberedValue();
                if (fragmentChanged || onFirstAction == empty) {
                    // The second constructor argument tells the two handlers apart: 0 is passed as
                    // the dialog's first action and 1 as its second.
                    onFirstAction = new FeatureHomeActionHandler(featureHomeFragment, 0);
                    composerRuntime.updateRememberedValue(onFirstAction);
                }
                Function0 function0 = (Function0) onFirstAction;
                // rememberedValue reads the next slot each time it is called, so these remember
                // blocks must stay in this order; reordering them would give each callback another
                // one's stored value.
                boolean fragmentChanged2 = composerRuntime.changed(featureHomeFragment);
                Object onSecondAction = composerRuntime.rememberedValue();
                if (fragmentChanged2 || onSecondAction == empty) {
                    onSecondAction = new FeatureHomeActionHandler(featureHomeFragment, 1);
                    composerRuntime.updateRememberedValue(onSecondAction);
                }
                Function0 function02 = (Function0) onSecondAction;
                WhatsNewDialogContent.WhatsNewDialog(ai.fenribex.grammargpt.R.drawable.img_whats_new_humanizer,
                        ai.fenribex.grammargpt.R.drawable.img_whats_new_my_voice, 0, composer, function0, function02);
            } else {
                // Both else branches use the same key, -397824000, for an empty group that keeps
                // the end(false) call balanced.
                composerRuntime.startReplaceGroup(-397824000);
            }
            composerRuntime.end(false);
            ObservableState introState = FlowExtKt.a(featureHomeFragment.getViewModel().keyboardIntroState, composer, 0);
            // visible and slideSettled come from the same observed state value, so they are
            // consistent within one pass.
            if (((KeyboardIntroState) introState.getValue()).visible) {
                composerRuntime.startReplaceGroup(-366596894);
                boolean slideSettled = ((KeyboardIntroState) introState.getValue()).slideSettled;
                FeatureHomeViewModel viewModel = featureHomeFragment.getViewModel();
                boolean viewModelChanged = composerRuntime.changed(viewModel);
                Object onSlideSettled = composerRuntime.rememberedValue();
                if (viewModelChanged || onSlideSettled == empty) {
                    // This callback forwards an int to onKeyboardIntroSlideSettled, as the
                    // descriptor "(I)V" shows.
                    FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$3$1 slideSettledCallback = new FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$3$1(1, viewModel, FeatureHomeViewModel.class, "onKeyboardIntroSlideSettled", "onKeyboardIntroSlideSettled(I)V", 0);
                    composerRuntime.updateRememberedValue(slideSettledCallback);
                    onSlideSettled = slideSettledCallback;
                }
                Function1 function1 = (Function1) ((KFunction) onSlideSettled);
                // Each callback is keyed on the object it captures. The turn-on click binds the
                // fragment, while the slide, later and close callbacks bind the view model, so
                // each is rebuilt only when its own receiver changes.
                boolean fragmentChanged = composerRuntime.changed(featureHomeFragment);
                Object onTurnOnClick = composerRuntime.rememberedValue();
                if (fragmentChanged || onTurnOnClick == empty) {
                    FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$4$1 turnOnCallback = new FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$4$1(0, featureHomeFragment, FeatureHomeFragment.class, "onKeyboardIntroTurnOnClick", "onKeyboardIntroTurnOnClick()V", 0);
                    composerRuntime.updateRememberedValue(turnOnCallback);
                    onTurnOnClick = turnOnCallback;
                }
                Function0 function02 = (Function0) ((KFunction) onTurnOnClick);
                FeatureHomeViewModel viewModel2 = featureHomeFragment.getViewModel();
                boolean viewModelChanged2 = composerRuntime.changed(viewModel2);
                Object onLater = composerRuntime.rememberedValue();
                if (viewModelChanged2 || onLater == empty) {
                    FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$5$1 laterCallback = new FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$5$1(0, viewModel2, FeatureHomeViewModel.class, "onKeyboardIntroLater", "onKeyboardIntroLater()V", 0);
                    composerRuntime.updateRememberedValue(laterCallback);
                    onLater = laterCallback;
                }
                Function0 function03 = (Function0) ((KFunction) onLater);
                FeatureHomeViewModel viewModel3 = featureHomeFragment.getViewModel();
                boolean viewModelChanged3 = composerRuntime.changed(viewModel3);
                Object onClose = composerRuntime.rememberedValue();
                if (viewModelChanged3 || onClose == empty) {
                    FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$6$1 closeCallback = new FeatureHomeFragment$setUpHumanizerDialogCompose$1$1$6$1(0, viewModel3, FeatureHomeViewModel.class, "onKeyboardIntroClose", "onKeyboardIntroClose()V", 0);
                    composerRuntime.updateRememberedValue(closeCallback);
                    onClose = closeCallback;
                }
                // The four callbacks are passed in the same order they were remembered.
                KeyboardIntroDialogKt.KeyboardIntroDialog(slideSettled, function1, function02, function03, (Function0) ((KFunction) onClose), composer, 0);
            } else {
                composerRuntime.startReplaceGroup(-397824000);
            }
            composerRuntime.end(false);
        } else {
            // A skipped pass leaves both dialog groups as they were last emitted.
            composerRuntime.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
