package unnamed;

import android.content.Intent;
import android.view.View;

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom;
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View;

/**
 * Routes keyboard and top-bar events to the IME it was built with.
 */
public final class KeyboardActions implements TopBarListener {

    public final KeyboardIME ime;

    public KeyboardActions(KeyboardIME ime) {
        this.ime = ime;
    }

    // ── KeyboardViewListener ──────────────────────────────────────────────────

    public void onKeyboardShown() {
        ime.resetTint();
        // The binding can be null; in that case visibility is left untouched.
        if (ime.getBinding() != null) ime.getBinding().keyboardMain.setVisibility(View.VISIBLE);
        ime.transitionTo(new PredictionBarUpdater(false, 0));
        ime.launchSyncV2SelectionState();
    }

    // ── TopBarListener ────────────────────────────────────────────────────────

    public void onUpgradeClicked() {
        // Premium users never reach the store.
        if (ime.getFreeUsageManager().isPremium()) return;

        KeyboardTopBarV2View topBar = ime.getTopBarView();
        Object state = topBar != null ? topBar.getKeyboardTopBarState() : null;
        // Uses CHARACTER_LIMIT only for a TopbarLimitBinder state. A missing top bar or any other
        // state gives LIMIT_UPGRADE.
        DirectStoreFrom from = (state instanceof TopbarLimitBinder)
                ? DirectStoreFrom.CHARACTER_LIMIT
                : DirectStoreFrom.LIMIT_UPGRADE;
        ime.showDirectStore(from);
    }

    public void onEmailSubmitted(String subjectInput) {
        // Behaviour depends on the current state; states not listed here ignore the event.
        KeyboardBinder2 state = ime.getStateMachine().getCurrent();
        if (state instanceof KeyboardViewDetacher) {
            // subjectInput was directly passed as text. Proceed with it.
            if (subjectInput != null) {
                ime.requestWithLimit(Endpoint.EMAIL, () -> {
                    ime.composeEmail(subjectInput);
                    return null;
                });
            }
        } else if (state instanceof EmailBinder) {
            // Without a passed text, the top bar's user input is used.
            String input;
            if (subjectInput != null) {
                input = subjectInput;
            } else {
                KeyboardTopBarV2View topBar = ime.getTopBarView();
                String cached = topBar != null ? topBar.getUserInput() : null;
                // With no top bar and no input, the empty string is too short and opens the email
                // tab.
                input = cached != null ? cached : "";
            }
            // Inputs shorter than 10 characters fall back to the email tab.
            if (input.length() >= 10) {
                ime.requestWithLimit(Endpoint.EMAIL, () -> {
                    ime.composeEmail(input);
                    return null;
                });
            } else {
                ime.openEmailTab();
                KeyboardTopBarV2View topBar = ime.getTopBarView();
                if (topBar != null) {
                    topBar.showInvalidLengthWarning();
                }
            }
        } else if (state instanceof ParaphraseKeyboardBinder) {
            // The rephrase request ignores subjectInput.
            ime.requestWithLimit(Endpoint.REPHRASE, () -> {
                if (ime.getParaphraseKeyboard() != null) ime.getParaphraseKeyboard().retry();
                return null;
            });
        }
    }

    // ── The V1 top bar's buttons ──────────────────────────────────────────────

    /** Switch to text: the bar shows its input again. */
    @Override
    public void switchToTyping() {
        ime.transitionTo(new TransitionTarget());
    }

    /** Back: no tab, the keys type into the app's field again. */
    @Override
    public void switchToHome() {
        ime.getSession().setTabFeature(null);
        ime.resetKeyboardState();
    }

    /** The setting button opens the app. */
    @Override
    public void settingClicked() {
        Intent launch = ime.getPackageManager().getLaunchIntentForPackage(ime.getPackageName());
        if (launch != null) ime.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void freeTrialClicked() {
        onUpgradeClicked();
    }

    /** A touch on the bar's input: the keys type the word to look up into it. */
    @Override
    public void onSearchKeyboardClicked() {
        if (ime.getBinding() != null) ime.setOwnInputField(ime.getBinding().keyboardTopBar.getBinding().keyboardInputView.getEditText());
    }

    @Override
    public void onUserTouch() {
        onSearchKeyboardClicked();
    }

    // ── The V2 top bar's buttons ──────────────────────────────────────────────

    public void onFixClick() {
        ime.openToolPanel(KeyboardTabFeature.GRAMMAR_CHECK);
    }

    public void onParaphraseClick() {
        ime.openToolPanel(KeyboardTabFeature.PARAPHRASE);
    }

    /** The selection pill: the paraphrase shorter or longer, as the pill reads. */
    public void onShorterOrLongerClick() {
        ime.openToolPanel(KeyboardTabFeature.EXPAND_SHORTEN);
    }

    public void onVoiceInputClick() {
        ime.startVoiceInput();
    }

    public void onGetPremiumClick() {
        onUpgradeClicked();
    }

    /** The limit pill opens the store for the character limit (the bar's state is then a TopbarLimitBinder). */
    public void onLimitPillClick() {
        onUpgradeClicked();
    }

    public void onKeyboardClick() {
        onKeyboardShown();
    }

    /** Send in the compose bar: the typed prompt if it is long enough, else the warning. */
    public void onComposeSendClick() {
        KeyboardTopBarV2View topBar = ime.getTopBarView();
        String input = topBar != null ? topBar.getUserInput() : "";
        if (input.length() >= 10) {
            onEmailSubmitted(input);
        } else if (topBar != null) {
            topBar.showInvalidLengthWarning();
        }
    }

    /** The compose bar's settings: the email options. */
    public void onSettingsClick() {
        ime.transitionTo(new SecondaryBinder());
    }

    /** Send in the options bar: the paraphrase again with the chosen options. */
    public void onOptionsSendClick() {
        ime.requestWithLimit(Endpoint.REPHRASE, () -> {
            ime.transitionTo(new ParaphraseKeyboardBinder(null, false));
            if (ime.getParaphraseKeyboard() != null) ime.getParaphraseKeyboard().retry();
            return null;
        });
    }
}
