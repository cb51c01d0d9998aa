/*
 * Supplies the content block for the keyboard store view. invoke reads the view's ui state into a
 * PaywallState through androidx.lifecycle.compose.a.a, builds or reuses a reference to the view's
 * handleAction, and passes both to PaywallComposables.PaywallScreen. When P returns false, nothing
 * is read or built and only S is called.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorekeyboard10;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import unnamed.ComposerEmpty;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.PaywallComposables;
import unnamed.PaywallState;

public final class KeyboardUiStateContent implements Function2 {
    public final DirectStoreKeyboard1View view;

    public KeyboardUiStateContent(DirectStoreKeyboard1View this$0) {
        this.view = this$0;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = DirectStoreKeyboard1View.DEFAULT_INDEX;
        int $changed = (Integer) o1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Example: $changed = 3 gives P(1, true), while $changed = 2 gives P(0, false) because 2 &
        // 3 is 2.
        if (composerImpl.P($changed & 1, ($changed & 3) != 2)) {
            DirectStoreKeyboard1View directStoreKeyboard1View = this.view;
            PaywallState uiState = (PaywallState) androidx.lifecycle.compose.a.a(directStoreKeyboard1View.getUiState(), composer, 0).getValue();
            ComposerImpl composer3 = (ComposerImpl) composer;
            boolean changedInstance = composer3.h(directStoreKeyboard1View);
            Object it = composer3.M();
            // A new handleAction reference is built and handed to j0 only when h reports true for
            // the view or M returns ComposerEmpty.empty; otherwise the earlier object is reused.
            if (changedInstance || it == ComposerEmpty.empty) {
                Object obj = new DirectStoreKeyboard1View$1$1$1(1, directStoreKeyboard1View, DirectStoreKeyboard1View.class, "handleAction", "handleAction(Lai/fenribex/grammargpt/feature/directstore/directstorekeyboard10/DsAction;)V", 0);
                composer3.j0(obj);
                it = obj;
            }
            PaywallComposables.PaywallScreen(uiState, (Function1) (KFunction) it, composer, 0);
            return Unit.a;
        }
        ((ComposerImpl) composer).S();
        return Unit.a;
    }
}
