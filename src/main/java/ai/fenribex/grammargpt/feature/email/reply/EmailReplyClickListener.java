/*
 * Routes an upgrade click to the fragment the listener was built with and picks that fragment's
 * type by mode.
 */
package ai.fenribex.grammargpt.feature.email.reply;

import android.view.View;

import androidx.fragment.app.Fragment;


public final class EmailReplyClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;

    public EmailReplyClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (this.mode) {
            // Mode 0 expects an EmailReplyCustomBottomSheet. Any other mode expects an
            // EmailReplyResultFragment, and a fragment of the wrong type makes the cast throw
            // ClassCastException.
            case 0: {
                EmailReplyCustomBottomSheet sheet = (EmailReplyCustomBottomSheet) fragment;
                sheet.onUpgradeViewClick();
                return;
            }
            default: {
                EmailReplyResultFragment resultFragment = (EmailReplyResultFragment) fragment;
                resultFragment.onUpgradeViewClick();
                return;
            }
        }
    }
}
