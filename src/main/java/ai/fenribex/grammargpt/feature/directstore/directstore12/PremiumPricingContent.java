/*
 * Renders the twelfth premium store screen for the activity it holds. invoke takes a composer and
 * an int flag word, reads the activity's PremiumUiState, gathers seven callbacks bound to that
 * activity and passes them with the state to DirectStorePremium12Composables.Premium12Screen. Each
 * callback comes from the same test: the object returned by M is reused unless h reports true for
 * the activity or that object is ComposerEmpty.empty, in which case a new one is built and handed
 * to j0. When P returns false, no screen is built and only S is called.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore12;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import unnamed.Composer;
import unnamed.ComposerEmpty;
import unnamed.ComposerImpl;
import unnamed.Premium12Action;
import unnamed.Premium12Callback;
import unnamed.PremiumUiState;

/**
 * Holds the activity that every callback below is bound to; the same instance is passed to h
 * before each callback is chosen.
 */
public final class PremiumPricingContent implements Function2 {
    public final DirectStorePremium12Activity activity;

    public PremiumPricingContent(DirectStorePremium12Activity this$0) {
        this.activity = this$0;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        // Both ints are read from the same argument o1, and only intValue2 feeds the check below.
        int intValue2 = (Integer) o1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Example: o1 = 2 gives P(0, false), since 2 & 3 is 2, while o1 = 3 gives P(1, true); only
        // a true result builds the screen.
        if (composerImpl.P(intValue2 & 1, (intValue2 & 3) != 2)) {
            DirectStorePremium12Activity directStorePremium12Activity = this.activity;
            PremiumUiState uiState = directStorePremium12Activity.getPremiumUiState();
            ComposerImpl composer2 = (ComposerImpl) composer;
            boolean changedInstance = composer2.h(directStorePremium12Activity);
            Object it = composer2.M();
            if (changedInstance || it == ComposerEmpty.empty) {
                Function1 function1 = new Premium12Callback(directStorePremium12Activity, 0);
                composer2.j0(function1);
                it = function1;
            }
            Function1 function12 = (Function1) it;
            boolean changedInstance2 = composer2.h(directStorePremium12Activity);
            Object it2 = composer2.M();
            if (changedInstance2 || it2 == ComposerEmpty.empty) {
                Function1 function13 = new Premium12Callback(directStorePremium12Activity, 1);
                composer2.j0(function13);
                it2 = function13;
            }
            Function1 function14 = (Function1) it2;
            boolean changedInstance3 = composer2.h(directStorePremium12Activity);
            Object it3 = composer2.M();
            if (changedInstance3 || it3 == ComposerEmpty.empty) {
                // The third callback is a reference to the activity's buy method, which takes a
                // Premium12PricingMode; below it is cast through KFunction to Function1 for
                // Premium12Screen.
                Object obj = new DirectStorePremium12Activity$onViewCreated$1$3$1(1, directStorePremium12Activity, DirectStorePremium12Activity.class, "buy", "buy(Lai/fenribex/grammargpt/feature/directstore/directstore12/Premium12PricingMode;)V", 0);
                composer2.j0(obj);
                it3 = obj;
            }
            KFunction kFunction = (KFunction) it3;
            boolean changedInstance4 = composer2.h(directStorePremium12Activity);
            Object it4 = composer2.M();
            if (changedInstance4 || it4 == ComposerEmpty.empty) {
                // The four Premium12Action objects differ only in the int given to the
                // constructor, 1 to 4, and they fill the four Function0 slots in that order.
                Object obj2 = new Premium12Action(directStorePremium12Activity, 1);
                composer2.j0(obj2);
                it4 = obj2;
            }
            Function0 function0 = (Function0) it4;
            boolean changedInstance5 = composer2.h(directStorePremium12Activity);
            Object it5 = composer2.M();
            if (changedInstance5 || it5 == ComposerEmpty.empty) {
                Object obj3 = new Premium12Action(directStorePremium12Activity, 2);
                composer2.j0(obj3);
                it5 = obj3;
            }
            Function0 function02 = (Function0) it5;
            boolean changedInstance6 = composer2.h(directStorePremium12Activity);
            Object it6 = composer2.M();
            if (changedInstance6 || it6 == ComposerEmpty.empty) {
                Object obj4 = new Premium12Action(directStorePremium12Activity, 3);
                composer2.j0(obj4);
                it6 = obj4;
            }
            Function0 function03 = (Function0) it6;
            boolean changedInstance7 = composer2.h(directStorePremium12Activity);
            Object it7 = composer2.M();
            if (changedInstance7 || it7 == ComposerEmpty.empty) {
                Object obj5 = new Premium12Action(directStorePremium12Activity, 4);
                composer2.j0(obj5);
                it7 = obj5;
            }
            Function0 function04 = (Function0) it7;
            // Swapping function12 and function14, or any two of the four Function0 values, would
            // still compile because they share a type, so this argument order is all that ties
            // each callback to its slot.
            DirectStorePremium12Composables.Premium12Screen(uiState, function12, function14, (Function1) (KFunction) kFunction, function0, function02, function03, function04, composer, 0);
            return Unit.a;
        }
        ((ComposerImpl) composer).S();
        return Unit.a;
    }
}
