/*
 * Dismisses a notification, then reads the intent's "type" extra as a PopupEnum name and runs the
 * matching billing action on the shared billing manager. Each branch does nothing when no billing
 * manager is set.
 */
package co.solvaza.library.security

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.objects.PopupEnum
import co.solvaza.library.views.BaseApplication
import unnamed.getNotificationId

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val app = BaseApplication.instance
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(getNotificationId())
        // A null intent or a missing "type" extra skips every action.
        intent?.getStringExtra("type")?.let {
            when (PopupEnum.valueOf(it)) {
                PopupEnum.PURCHASE -> {
                    AppExtensions.billingManager?.showPurchaseDialog()
                }
                PopupEnum.PRODUCT -> {
                    AppExtensions.billingManager?.showProductDialog()
                }
                PopupEnum.TRIAL -> {
                    // Starts the trial intent through the application instance rather than the
                    // receiver's context.
                    AppExtensions.billingManager?.let { app.startActivity(it.getTrialIntent(null)) }
                }
                PopupEnum.CONNECT -> {
                    AppExtensions.billingManager?.let { BaseApplication.restartBillingManager(it) }
                }
                // Both verification results open the same purchase dialog as PURCHASE.
                PopupEnum.VERIFY, PopupEnum.VERIFY_FAIL -> {
                    AppExtensions.billingManager?.showPurchaseDialog()
                }
                else -> {

                }
            }
        }
    }
}
