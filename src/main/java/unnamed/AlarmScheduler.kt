/*
 * Schedules and cancels delay-met alarms that start the work library's SystemAlarmService for one
 * work generation. Each alarm's PendingIntent uses a system id from the work database as its
 * request code. If a stored id exists, setting an alarm reuses it after cancelling any alarm
 * already set under it. Otherwise a new id is allocated in a transaction and stored first. Android
 * matches an existing PendingIntent by the target service, the action and the request code, so set
 * and cancel must build the same intent.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.SystemAlarmService

object AlarmScheduler {

    const val DEFAULT_FLAGS = 0

    init {
        AudioEventLogger.workTag("Alarms")
    }

    fun cancelDelayMetAlarm(context: Context, generationalId: WorkGenerationalId, alarmId: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val intent = Intent(context, SystemAlarmService::class.java).apply {
            action = "ACTION_DELAY_MET"
            AlarmIntents.attach(this, generationalId)
        }
        // FLAG_NO_CREATE gives null when no matching PendingIntent exists, so nothing is cancelled
        // if no alarm was ever set under this id.
        val service = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        if (service != null && alarmManager != null) {
            AudioEventLogger.getInstance().run { generationalId.toString() }
            alarmManager.cancel(service)
        }
    }

    fun setDelayMetAlarm(context: Context, database: WorkDatabase, generationalId: WorkGenerationalId, triggerAtMillis: Long) {
        val systemIdInfoDao = database.systemIdInfoDao()
        val systemIdInfo = systemIdInfoDao.getSystemIdInfo(generationalId)
        if (systemIdInfo != null) {
            val systemId = systemIdInfo.systemId
            // Cancelling first clears any alarm registered under this system id before the new
            // trigger time is set.
            cancelDelayMetAlarm(context, generationalId, systemId)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val intent = Intent(context, SystemAlarmService::class.java).apply {
                action = "ACTION_DELAY_MET"
                AlarmIntents.attach(this, generationalId)
            }
            // FLAG_UPDATE_CURRENT keeps the PendingIntent for this id and replaces its extras with
            // those of the new intent.
            val service = PendingIntent.getService(context, systemId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (alarmManager != null) AlarmSetter.set(alarmManager, 0, triggerAtMillis, service)
        } else {
            // The new id is allocated inside a database transaction and stored with the work spec
            // id and generation, so a later call finds it through getSystemIdInfo and takes the
            // branch above.
            val nextId = (database.runInTransaction(SwitchCallable(JobSchedulerHost(database, 0), 3)) as Number).toInt()
            val newInfo = SystemIdInfo(generationalId.workSpecId, generationalId.generation, nextId)
            systemIdInfoDao.insertSystemIdInfo(newInfo)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val intent = Intent(context, SystemAlarmService::class.java).apply {
                action = "ACTION_DELAY_MET"
                AlarmIntents.attach(this, generationalId)
            }
            val service = PendingIntent.getService(context, nextId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (alarmManager != null) AlarmSetter.set(alarmManager, 0, triggerAtMillis, service)
        }
    }
}
