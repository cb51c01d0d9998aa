/*
 * Failure callback for a text-detection task in FreeUsageFragment. It hands the failure, together
 * with the text captured when the listener was built, to a coroutine in the fragment's lifecycle
 * scope.
 */
package ai.fenribex.grammargpt.core.ads.freeusage;

import com.google.android.gms.tasks.OnFailureListener;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.MainDispatcherLoader;

public final class DetectTextFailureHandler implements OnFailureListener {
    public final FreeUsageFragment fragment;
    public final String text;

    public DetectTextFailureHandler(FreeUsageFragment freeUsageFragment, String str) {
        this.fragment = freeUsageFragment;
        this.text = str;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        FreeUsageFragment freeUsageFragment = this.fragment;
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(freeUsageFragment);
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        // The coroutine is dispatched on MainDispatcherLoader.dispatcher and receives the
        // fragment, the captured text and the exception. Because it runs in the fragment's
        // lifecycleScope, it is cancelled when that lifecycle is destroyed.
        CoroutineBuilders.launch(lifecycleScope, MainDispatcherLoader.dispatcher, null, new DailyFreeUsageFragment$detectTextFromUri$1$2$1(freeUsageFragment, this.text, exc, null), 2);
    }
}
