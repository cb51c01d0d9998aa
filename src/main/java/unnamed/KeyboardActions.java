package unnamed;

import android.view.View;

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageManager;
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom;
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View;

/**
 * Routes keyboard and top-bar events to the IME it was built with.
 */
public final class KeyboardActions implements KeyboardViewListener, TopBarListener {

    public final KeyboardIME ime;

    public KeyboardActions(KeyboardIME ime) {
        this.ime = ime;
    }

    // ── KeyboardViewListener ──────────────────────────────────────────────────

    @Override
    public void onKeyboardShown() {
        ime.resetTint();
        // The binding can be null; in that case visibility is left untouched.
        if (ime.binding != null) ime.binding.keyboardMain.setVisibility(View.VISIBLE);
        ime.transitionTo(new PredictionBarUpdater(false, 0));
        ime.syncV2SelectionState();
    }

    // ── TopBarListener ────────────────────────────────────────────────────────

    @Override
    public void onUpgradeClicked() {
        ime.getFreeUsageManager();
        // Premium users never reach the store.
        if (FreeUsageManager.isPremium()) return;

        KeyboardTopBarV2View topBar = ime.getTopBarView();
        Object state = topBar != null ? topBar.getKeyboardTopBarState() : null;
        // Uses CHARACTER_LIMIT only for a TopbarLimitBinder state. A missing top bar or any other
        // state gives LIMIT_UPGRADE.
        DirectStoreFrom from = (state instanceof TopbarLimitBinder)
                ? DirectStoreFrom.CHARACTER_LIMIT
                : DirectStoreFrom.LIMIT_UPGRADE;
        KeyboardIME.showDirectStore(ime, from, 2);
    }

    @Override
    public void onEmailSubmitted(String subjectInput) {
        // Behaviour depends on the current state; states not listed here ignore the event.
        KeyboardBinder state = (KeyboardBinder) ime.stateMachine.state;
        if (state instanceof KeyboardViewDetacher) {
            // subjectInput was directly passed as text. Proceed with it.
            if (subjectInput != null) {
                ime.requestWithLimit(Endpoint.EMAIL, new UiActionLambda(15, ime, subjectInput));
            }
        } else if (state instanceof EmailInputState) {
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
                ime.requestWithLimit(Endpoint.EMAIL, new UiActionLambda(15, ime, input));
            } else {
                KeyboardIME.openEmailTab(ime);
                KeyboardTopBarV2View topBar = ime.getTopBarView();
                if (topBar != null) {
                    topBar.showInvalidLengthWarning();
                }
            }
        } else if (state instanceof RephraseState) {
            // The rephrase request ignores subjectInput.
            ime.requestWithLimit(Endpoint.REPHRASE, new ImeRequestTask(ime, 6));
        }
    }
}
