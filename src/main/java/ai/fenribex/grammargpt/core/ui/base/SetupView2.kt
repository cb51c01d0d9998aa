package ai.fenribex.grammargpt.core.ui.base

import ai.fenribex.grammargpt.MainApplication
import androidx.lifecycle.asFlow

/** Follows the application's premium state while the screen lives: ads show only to an unpaid user. */
internal suspend fun BaseActivity<*>.setupView2(application: MainApplication) {
    application.premiumStatus.asFlow().collect { onAdsStateChanged(it) }
}
