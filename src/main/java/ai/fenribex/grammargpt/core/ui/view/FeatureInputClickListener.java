/*
 * Click listener shared by two feature input views. The action code picks the view type. Each
 * branch looks up the view's lifecycle owner from the view tree and launches that view's click
 * coroutine with the view and the stored Context.
 */
package ai.fenribex.grammargpt.core.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.CoroutineBuilders;
import unnamed.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.ViewTreeLifecycleOwnerKt;

public final class FeatureInputClickListener implements View.OnClickListener {
    public final int action;
    public final FrameLayout layout;
    public final Context context;

    public FeatureInputClickListener(FrameLayout frameLayout, Context context, int i) {
        this.action = i;
        this.layout = frameLayout;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Context context = this.context;
        FrameLayout frameLayout = this.layout;
        // Action 0 treats the layout as FeatureInputViewV2; every other value treats it as
        // FeatureInputViewV2New. A layout of the other type makes the cast throw
        // ClassCastException.
        switch (i) {
            case 0:
                int i2 = FeatureInputViewV2.FLAG_NONE;
                FeatureInputViewV2 featureInputViewV2 = (FeatureInputViewV2) frameLayout;
                // findOwner returns null when no lifecycle owner is set in the view tree, for
                // example before the view is attached. In that case the click does nothing.
                LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwnerKt.findOwner(featureInputViewV2);
                if (lifecycleOwner != null) {
                    // Launched in the owner's lifecycleScope, so the coroutine is cancelled when
                    // that lifecycle is destroyed.
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, null, new FeatureInputViewV2$1$5$1$1(featureInputViewV2, context, null), 3);
                    return;
                }
                return;
            default:
                int i3 = FeatureInputViewV2New.defaultFlags;
                FeatureInputViewV2New featureInputViewV2New = (FeatureInputViewV2New) frameLayout;
                LifecycleOwner lifecycleOwner2 = ViewTreeLifecycleOwnerKt.findOwner(featureInputViewV2New);
                if (lifecycleOwner2 != null) {
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner2), null, null, new FeatureInputViewV2New$1$6$1$1(featureInputViewV2New, context, null), 3);
                    return;
                }
                return;
        }
    }
}
