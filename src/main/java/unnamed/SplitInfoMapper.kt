/*
 * Translates window-embedding extension objects to and from the program's own split types.
 * buildActivityRule turns a rule's predicates into an extension ActivityRule, and the companion
 * functions map SplitInfo and its activity stacks into SplitPairState, ActivityStackState and
 * SplitAttrs.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import androidx.window.extensions.embedding.ActivityRule
import androidx.window.extensions.embedding.ActivityStack
import androidx.window.extensions.embedding.SplitInfo

class SplitInfoMapper(
    mc: SplitCoordinator,
    private val predicateAdapter: WindowLayoutCallback,
) {
    fun buildActivityRule(
        rule: PredicateList,
        predicateClass: Class<*>,
    ): ActivityRule {
        val builderClass = ActivityRule.Builder::class.java
        // The builder constructor is looked up by reflection with predicateClass as both parameter
        // types, so the lookup throws NoSuchMethodException when no such constructor exists.
        val constructor = builderClass.getConstructor(predicateClass, predicateClass)
        // Both predicates wrap the same rule.predicates; FilterInvoker gets 2 for the Activity
        // side and 1 for the Intent side.
        val activityPredicate =
            predicateAdapter.adapt(
                Activity::class,
                FilterInvoker(2, rule.predicates),
            )
        val intentPredicate =
            predicateAdapter.adapt(
                Intent::class,
                FilterInvoker(1, rule.predicates),
            )
        val instance =
            constructor.newInstance(activityPredicate, intentPredicate) as ActivityRule.Builder
        return instance
            .setShouldAlwaysExpand(true)
            .build()
    }

    companion object {
        @JvmStatic
        fun toActivityStack(activityStack: ActivityStack): ActivityStackState =
            ActivityStackState(
                activityStack.activities,
                activityStack.isEmpty,
                null,
            )

        @JvmStatic
        fun toSplitAttributes(splitInfo: SplitInfo): SplitAttrs =
            SplitAttrs(
                splitInfo.splitRatio
                    .takeUnless { it == SplitType.DEFAULT.value }
                    ?.let { SplitRatioFactory.fromRatio(it) }
                    ?: SplitType.DEFAULT,
                SplitLayoutDirection.DEFAULT,
                TransitionAnimations(
                    AnimationBackgroundHolder.EMPTY,
                    AnimationSpec.NONE,
                    AnimationSpec.NONE,
                    AnimationSpec.NONE,
                ),
                AnimationConfig.DEFAULT,
            )

        @JvmStatic
        fun toSplitInfo(splitInfo: SplitInfo): SplitPairState =
            SplitPairState(
                toActivityStack(splitInfo.primaryActivityStack),
                toActivityStack(splitInfo.secondaryActivityStack),
                toSplitAttributes(splitInfo),
            )
    }
}
