/*
 * Deferred scroll for one of three premium store screens. Kind picks which view binding type
 * holder is cast to, and the scroll view from that binding is moved to the vertical offset
 * position. When smooth is set the offset goes to the scroll view's w method; otherwise scrollTo
 * jumps there at x 0. Kind 0 uses the Premium3 binding, kind 1 the Premium4 binding, and any other
 * value the Premium512 binding.
 */
package unnamed;

import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium3Binding;
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium4Binding;
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium512Binding;
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium3Activity;
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium4Activity;
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium512Activity;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScrollToPositionAction implements Function0 {

    public final int kind;
    public final ViewBinding holder;
    public final boolean smooth;
    public final int position;

    @Override
    public final Object invoke() {
        int i = position;
        boolean flag = smooth;
        ViewBinding viewbinding = holder;
        NestedScrollView scrollView;
        // Holder must match kind; e.g. kind 1 with a Premium3 binding throws ClassCastException at
        // the cast.
        switch (kind) {
            default:
                int j = DirectStorePremium512Activity.SCREEN_ID;
                scrollView = ((ActivityDirectStorePremium512Binding)viewbinding).scrollView;
                if (flag)
                {
                    scrollView.w(i);
                } else
                {
                    scrollView.scrollTo(0, i);
                }
                return Unit.a;

            case 0:
                int k = DirectStorePremium3Activity.SCREEN_ID;
                scrollView = ((ActivityDirectStorePremium3Binding)viewbinding).scrollView;
                if (flag)
                {
                    scrollView.w(i);
                } else
                {
                    scrollView.scrollTo(0, i);
                }
                return Unit.a;

            case 1:
                int l = DirectStorePremium4Activity.SCREEN_ID;
                scrollView = ((ActivityDirectStorePremium4Binding)viewbinding).scrollView;
                // Kind 1 leaves the switch and uses the shared scroll step below, which behaves
                // like the inline branches of the other kinds.
                break;
        }
        if (flag)
        {
            scrollView.w(i);
        } else
        {
            scrollView.scrollTo(0, i);
        }
        return Unit.a;
    }

    public ScrollToPositionAction(ViewBinding viewbinding, boolean flag, int i, int j) {
        kind = j;
        holder = viewbinding;
        smooth = flag;
        position = i;
    }
}
