/*
 * Compose content for the reward store screen, with the branch picked by variant. Variant 0 draws
 * PaywallScreens.Content from the activity's UI state and four no-argument actions. Any other
 * value draws the bottom card from the UI state, a one-argument select callback and two actions.
 * Every callback is kept in the composer's remembered slots and rebuilt only when the activity
 * instance changes or the slot is still empty, so recomposition hands the children the same
 * objects. When shouldExecute rejects the call, the whole group is skipped.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20Activity;
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20BottomCardKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DirectStoreRewardContent implements Function2 {
    /**
     * 0 selects the full paywall content. Every other value selects the bottom card.
     */
    public final int variant;
    public final DirectStoreReward20Activity activity;

    public DirectStoreRewardContent(DirectStoreReward20Activity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Sentinel that a slot holds before anything was remembered there. It is compared by
        // identity in each remember block.
        Alignment empty = ComposerCompanion.empty;
        DirectStoreReward20Activity activity = this.activity;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // For changed = 2 this gets 0 and false; for changed = 3 it gets 1 and true. A
                // false result skips the group with skipToGroupEnd.
                if (composerImpl.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    PaywallState uiState = activity.getUiState();
                    // changedInstance compares the activity by identity with the one recorded at
                    // this position. A different activity or an empty slot builds a fresh action
                    // and stores it; otherwise the stored action is reused.
                    boolean changedFirst = composerImpl.changedInstance(activity);
                    Object firstRemembered = composerImpl.rememberedValue();
                    if (changedFirst || firstRemembered == empty) {
                        firstRemembered = new DirectStoreRewardAction(activity, 3);
                        composerImpl.updateRememberedValue(firstRemembered);
                    }
                    Function0 firstAction = (Function0) firstRemembered;
                    // Each rememberedValue call reads the next slot in turn. These four blocks
                    // must keep their order and count across recompositions, or an action would be
                    // read from another action's slot.
                    boolean changedSecond = composerImpl.changedInstance(activity);
                    Object secondRemembered = composerImpl.rememberedValue();
                    if (changedSecond || secondRemembered == empty) {
                        secondRemembered = new DirectStoreRewardAction(activity, 4);
                        composerImpl.updateRememberedValue(secondRemembered);
                    }
                    Function0 secondAction = (Function0) secondRemembered;
                    boolean changedThird = composerImpl.changedInstance(activity);
                    Object thirdRemembered = composerImpl.rememberedValue();
                    if (changedThird || thirdRemembered == empty) {
                        thirdRemembered = new DirectStoreRewardAction(activity, 5);
                        composerImpl.updateRememberedValue(thirdRemembered);
                    }
                    Function0 thirdAction = (Function0) thirdRemembered;
                    boolean changedFourth = composerImpl.changedInstance(activity);
                    Object fourthRemembered = composerImpl.rememberedValue();
                    if (changedFourth || fourthRemembered == empty) {
                        fourthRemembered = new DirectStoreRewardAction(activity, 6);
                        composerImpl.updateRememberedValue(fourthRemembered);
                    }
                    // The fourth action is passed straight from its slot without a separate local.
                    PaywallScreens.Content(uiState, firstAction, secondAction, thirdAction, (Function0) fourthRemembered, composer, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    PaywallState uiState = activity.getUiState();
                    // Same remember pattern as the first branch, with three slots in this order:
                    // select, first, second.
                    boolean changedSelect = composerImpl.changedInstance(activity);
                    Object selectRemembered = composerImpl.rememberedValue();
                    if (changedSelect || selectRemembered == empty) {
                        selectRemembered = new MultiplexFunction1(activity, 28);
                        composerImpl.updateRememberedValue(selectRemembered);
                    }
                    // Cast to Function1, so the card calls it with one argument, unlike the
                    // no-argument Function0 actions.
                    Function1 selectAction = (Function1) selectRemembered;
                    boolean changedFirst = composerImpl.changedInstance(activity);
                    Object firstRemembered = composerImpl.rememberedValue();
                    if (changedFirst || firstRemembered == empty) {
                        firstRemembered = new DirectStoreRewardAction(activity, 0);
                        composerImpl.updateRememberedValue(firstRemembered);
                    }
                    Function0 firstAction = (Function0) firstRemembered;
                    boolean changedSecond = composerImpl.changedInstance(activity);
                    Object secondRemembered = composerImpl.rememberedValue();
                    if (changedSecond || secondRemembered == empty) {
                        secondRemembered = new DirectStoreRewardAction(activity, 1);
                        composerImpl.updateRememberedValue(secondRemembered);
                    }
                    DirectStoreReward20BottomCardKt.BottomCard(uiState, selectAction, firstAction, (Function0) secondRemembered, composer, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
