/*
 * Runs one of two jobs chosen by the mode that its constructor sets. Mode 0 passes a stored metric
 * type, timestamp, log entry and topic to AnalyticsClient.c. Mode 1 handles a launch-ads action
 * for the main activity. It first checks the current fragment and the screen counter, then
 * branches on the action type. Log actions write to Crashlytics, interstitial actions ask the
 * application for an INTER in-app ad, and open-app actions show an ad through the ads manager. The
 * fields are untyped, so each branch casts them back to the types that its constructor stored.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ads.manager.InAppAdsType
import ai.fenribex.grammargpt.core.ads.manager.StateRunning
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.setting.SettingFragment

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.util.LogEntry

/**
 * The constructor is private, so mode is always 0 or 1, and target, adEvent and state hold
 * different types in each mode.
 */
class AdsLaunchRunnable private constructor(val mode:Int, val timestamp:Long, val target: Any, val adEvent: Any?, val state: Any?) :
  Runnable {

  /**
   * Builds mode 1, so the later casts to MainActivity, LaunchAdsAction and StateRunning always
   * succeed.
   */
  constructor(
    target: MainActivity,
    adEvent: LaunchAdsAction,
    state: StateRunning,
    timestamp: Long
  ) : this(1, timestamp, target, adEvent, state)

  /**
   * Builds mode 0: the metric type is stored in target, the log entry in adEvent and the topic in
   * state.
   */
  constructor(
    metricType: Sdk.SDKMetric.SDKMetricType,
    timeStamp: Long,
    logEntry: LogEntry,
    topic: String
  ) : this(0,timeStamp, metricType, logEntry, topic)

  override fun run() {
    // Every mode other than 0 takes the ads path.
    when (mode) {
      0->{
        AnalyticsClient.c(
          target as Sdk.SDKMetric.SDKMetricType,
          timestamp,
          adEvent as LogEntry,
          state as String
        )
      }
      else->{
        val activity = target as MainActivity
        val fr = MainActivity.currentFragment(activity)
        // On the settings screen with a count above zero, for example 1, the method returns before
        // doing anything, including logging.
        if (fr is SettingFragment && AppContextProvider.instance().screenCounter.count > 0) {
          return
        }

        when (val event = adEvent as LaunchAdsAction) {
          is LaunchAdsLog -> {
            // An empty message writes nothing to Crashlytics.
            if (event.message.isNotEmpty()) {
              FirebaseCrashlytics.getInstance().log(event.message)
            }
          }

          is LaunchAdsInterstitial -> {
            FirebaseCrashlytics.getInstance().log("ADS: Showing interstitial splash - from: ${state as StateRunning}")
            val config = event.adsUnitId
            // When there is no application instance the log line has already been written, but no
            // ad is requested.
            val app: MainApplication? = AppContextProvider.instance()
            if (app != null) {
              app.showInAppAds(
                InAppAdsType.INTER,
                TaggedLambda(app, activity, config, 2)
              )
            }
          }

          // LaunchAdsOpenApp is matched by equality rather than by type, so it is a single
          // instance.
          LaunchAdsOpenApp -> {
            val running = state as StateRunning
            val isRestricted = when (fr) {
              is KeyboardSetupFragment,
              is FeatureHomeFragment,
              is FeatureHomeV2Fragment,
              is AiDetectorInputFragment,
              is HumanizerFragment,
                -> true

              else -> false
            }

            // Returns before logging, so a blocked open-app ad leaves no Crashlytics entry.
            if (isRestricted) return

            FirebaseCrashlytics.getInstance()
              .log("ADS: Showing open app ads - from: $running")

            // Both callbacks receive the runnable's timestamp, and they are built before the skip
            // check.
            val dispatcher = ActionDispatcher(4)
            val onShown = VoidCallback2(timestamp)
            val onFailed = SwitchFunction(timestamp, 6)

            val app: MainApplication? = AppContextProvider.instance()

            // A missing application or a true shouldSkipOpenAds result stops the flow after the
            // log line.
            if (app == null || app.shouldSkipOpenAds()) return

            try {
              co.solvaza.library.managers.n.l(
                app.adsManager(),
                activity,
                dispatcher,
                onShown,
                onFailed
              )
            } catch (error: Throwable) {
              // a failure to show the ad is ignored
            }
          }

          else -> throw NoWhenBranchMatchedException()
        }
      }
    }

  }
}
