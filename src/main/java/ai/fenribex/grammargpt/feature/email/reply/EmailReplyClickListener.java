package ai.fenribex.grammargpt.feature.email.reply;

import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.DispatcherHolder;
import unnamed.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import unnamed.LifecycleScopes;

/**
 * One listener class serves two fragment types, and the mode picks which cast is applied.
 */
public final class EmailReplyClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;

    public EmailReplyClickListener(Fragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                // Mode 0 requires an EmailReplyCustomBottomSheet, and every other mode requires an
                // EmailReplyResultFragment. A mismatched pair throws ClassCastException on click.
                EmailReplyCustomBottomSheet sheet = (EmailReplyCustomBottomSheet) fragment;
                LifecycleCoroutineScope scope = LifecycleScopes.getLifecycleScope(sheet);
                CoroutineDispatcher dispatcher = Dispatchers.a;
                CoroutineBuilders.launch(scope, DispatcherHolder.dispatcher, null, new EmailReplyCustomBottomSheet$onUpgradeViewClick$1(null, sheet), 2);
                return;
            }
            default: {
                EmailReplyResultFragment resultFragment = (EmailReplyResultFragment) fragment;
                // Only the result-fragment branch calls L() before launching.
                resultFragment.L();
                LifecycleCoroutineScope scope = LifecycleScopes.getLifecycleScope(resultFragment);
                CoroutineDispatcher dispatcher = Dispatchers.a;
                // Mask 2 (binary 10) keeps the given dispatcher and leaves only start at its
                // default.
                CoroutineBuilders.launch(scope, DispatcherHolder.dispatcher, null, new EmailReplyResultFragment$onUpgradeViewClick$1(null, resultFragment), 2);
                return;
            }
        }
    }
}
