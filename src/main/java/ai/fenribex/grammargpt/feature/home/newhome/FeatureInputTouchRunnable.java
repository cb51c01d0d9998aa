/*
 * When run, it starts a coroutine that handles a user touch on the feature input field. The
 * coroutine gets the edit text this runnable was built with and belongs to the fragment's
 * lifecycle scope.
 */
package ai.fenribex.grammargpt.feature.home.newhome;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class FeatureInputTouchRunnable implements Runnable {
    /**
     * Edit text the touch came from; the same instance is handed to every coroutine this runnable
     * starts.
     */
    public final AppCompatEditText $this_apply;
    public final FeatureHomeV2Fragment this$0;

    public FeatureInputTouchRunnable(FeatureHomeV2Fragment featureHomeV2Fragment, AppCompatEditText appCompatEditText) {
        this.this$0 = featureHomeV2Fragment;
        this.$this_apply = appCompatEditText;
    }

    @Override
    public final void run() {
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this.this$0), null, null, new FeatureHomeV2Fragment$setupFeatureInputView$1$5$onUserTouch$1$1$1($this_apply, this.this$0, null), 3);
    }
}
