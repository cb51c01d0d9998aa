/*
 * Success callback for text detection in FreeUsageFragment, used as a Kotlin Function1. It
 * receives the recognized text and forwards it, with the fragment and the text captured at
 * construction, to a coroutine in the fragment's lifecycle scope.
 */
package ai.fenribex.grammargpt.core.ads.freeusage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.MainDispatcherLoader;
import unnamed.RecognizedText;

public final class DetectTextSuccessHandler implements Function1 {
    public final FreeUsageFragment fragment;
    public final String text;

    public DetectTextSuccessHandler(FreeUsageFragment freeUsageFragment, String str) {
        this.fragment = freeUsageFragment;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a RecognizedText; any other type makes this cast throw
        // ClassCastException before anything is launched.
        RecognizedText recognizedText = (RecognizedText) obj;
        FreeUsageFragment freeUsageFragment = this.fragment;
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(freeUsageFragment);
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        // Dispatched on MainDispatcherLoader.dispatcher within the fragment's lifecycleScope, so
        // the work stops if the fragment's lifecycle is destroyed first.
        CoroutineBuilders.launch(lifecycleScope, MainDispatcherLoader.dispatcher, null, new DailyFreeUsageFragment$detectTextFromUri$1$1$1(recognizedText, freeUsageFragment, this.text, null), 2);
        // Function1 needs a return value, so Unit is returned once the coroutine has been
        // launched, without waiting for it.
        return Unit.INSTANCE;
    }
}
