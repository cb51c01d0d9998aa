/*
 * Moves the email result pager one page per click through the fragment's view model, with the
 * direction set by mode.
 */
package ai.fenribex.grammargpt.feature.email.result;

import android.view.View;


public final class EmailResultPageClickListener implements View.OnClickListener {
    public final int mode;
    public final EmailResultFragment fragment;

    public EmailResultPageClickListener(EmailResultFragment emailResultFragment, int mode) {
        this.mode = mode;
        this.fragment = emailResultFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Mode 0 steps back; every other mode value falls to the default arm and steps
            // forward.
            case 0: {
                this.fragment.getViewModel().goToPreviousPage();
                return;
            }
            default: {
                // On the last page the click does nothing.
                this.fragment.getViewModel().goToNextPage();
                return;
            }
        }
    }
}
