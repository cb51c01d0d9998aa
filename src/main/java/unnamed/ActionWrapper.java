/*
 * Wraps a no-argument function so that invoke runs it and returns a result chosen by an integer
 * kind, letting one class serve several callbacks with different return values.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.view.CustomToolbarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 操作包装类
public final class ActionWrapper implements Function0 {
    public final Function0 action;
    /**
     * Fixed at construction; kinds 0 to 6 invoke the action here, and any other value hands the
     * action to another class instead.
     */
    public final int kind;

    public ActionWrapper(int i, Function0 function0) {
        this.kind = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Function0 function0 = this.action;
        switch (i) {
            case 0:
                function0.invoke();
                return Unit.INSTANCE;
            case 1:
                int defaultValue = CustomToolbarView.defaultValue;
                function0.invoke();
                return Unit.INSTANCE;
            case 2:
                function0.invoke();
                return Unit.INSTANCE;
            case 3:
                function0.invoke();
                // Kinds 3 and 4 report TRUE after running, while kinds 0 to 2 return Unit.
                return Boolean.TRUE;
            case 4:
                function0.invoke();
                return Boolean.TRUE;
            case 5:
                // Only kinds 5 and 6 tolerate a null action; the other invoking kinds would throw
                // NullPointerException on null.
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 6:
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            default:
                // The action is not invoked here; whatever d.b returns becomes the result.
                return com.inmobi.media.d.b(function0);
        }
    }
}
