package ai.fenribex.grammargpt.feature.onboarding.onboarding12

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

// Onboarding progress in the keys SplashActivity reads: the open flag and the current step.

/** Marks onboarding as open, so an interrupted onboarding shows again on the next start. */
internal fun BaseSharePreference.initialize() = storeData(true, SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name)

internal fun BaseSharePreference.updateStep(step: Int) = storeData(step, SharedPreferenceKey.INT_ONBOARDING_CURRENT_STEP.name)

internal fun BaseSharePreference.markOnboardingCompleted() = storeData(false, SharedPreferenceKey.BOOL_MARKED_OPEN_ONBOARDING.name)
