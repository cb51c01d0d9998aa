/*
 * Groups the string resource ids used to build subscription-term text, plus a map of period unit
 * labels. Two ready packs exist: DEFAULT with the base resources and no labels, and HINDI with the
 * in_-prefixed resources and labels for four period keys.
 */
package unnamed

import ai.fenribex.grammargpt.R

/**
 * Each Int holds an R.string id, not text, so it must be resolved through Android resources before
 * display.
 */
data class SubscriptionTermStringPack(
    val part1: Int,
    val part2: Int,
    val part3: Int,
    val part5: Int,
    val part6: Int,
    val part7: Int,
    val part8: Int,
    val part9: Int,
    val part10: Int,
    val partForTrial: Int,
    val partForPackagePrice: Int,
    val partLifeTime: Int,
    val cancelSubscription: Int,
    val unitLabels: Map<String, String>,
) {
    companion object {
        /**
         * With an empty unitLabels, every lookup in the map returns null.
         */
        val DEFAULT =
            SubscriptionTermStringPack(
                part1 = R.string.subscription_term_part_1,
                part2 = R.string.subscription_term_part_2,
                part3 = R.string.subscription_term_part_3,
                part5 = R.string.subscription_term_part_5,
                part6 = R.string.subscription_term_part_6,
                part7 = R.string.subscription_term_part_7,
                part8 = R.string.subscription_term_part_8,
                part9 = R.string.subscription_term_part_9,
                part10 = R.string.subscription_term_part_10,
                partForTrial = R.string.subscription_term_part_for_trial,
                partForPackagePrice = R.string.subscription_term_part_for_package_price,
                partLifeTime = R.string.subscription_term_part_life_time,
                cancelSubscription = R.string.cancel_subscription,
                unitLabels = emptyMap(),
            )

        /**
         * Keys are lowercase period names: week, month, quarter and year; any other key, including
         * a capitalised one, returns null from the map.
         */
        val HINDI =
            SubscriptionTermStringPack(
                part1 = R.string.in_subscription_term_part_1,
                part2 = R.string.in_subscription_term_part_2,
                part3 = R.string.in_subscription_term_part_3,
                part5 = R.string.in_subscription_term_part_5,
                part6 = R.string.in_subscription_term_part_6,
                part7 = R.string.in_subscription_term_part_7,
                part8 = R.string.in_subscription_term_part_8,
                part9 = R.string.in_subscription_term_part_9,
                part10 = R.string.in_subscription_term_part_10,
                partForTrial = R.string.in_subscription_term_part_for_trial,
                partForPackagePrice = R.string.in_subscription_term_part_for_package_price,
                partLifeTime = R.string.in_subscription_term_part_life_time,
                cancelSubscription = R.string.in_cancel_subscription,
                unitLabels =
                    mapOf(
                        "week" to "\u0939\u092b\u093c\u094d\u0924\u093e",
                        "month" to "\u092e\u0939\u0940\u0928\u093e",
                        "quarter" to "3 \u092e\u0939\u0940\u0928\u0947",
                        "year" to "\u0938\u093e\u0932",
                    ),
            )
    }
}
