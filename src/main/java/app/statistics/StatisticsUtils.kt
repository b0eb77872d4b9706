/*
 * Reports an app user to a statistics endpoint at most once per calendar day, keeping the user's
 * identity and last report time in a local database. The Context helpers read the app name and
 * enabled flag from a StatisticsApplication, and the version name from the package manager.
 * reportUserStatistics then sends them with the stored or freshly made UUID.
 */
package app.statistics

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import apiclient.ApiClientProvider
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import java.util.Calendar
import java.util.UUID
import p5.UserRecord
import statistics.StatisticsApplication
import statistics.StatisticsConfigException

/**
 * Returns null when the application context is not an Application. Throws
 * StatisticsConfigException when the application is not a StatisticsApplication or its name is
 * empty.
 */
fun Context.getAppName(): String? {
    return getApplication()?.let { application->
        if (application !is StatisticsApplication) throw StatisticsConfigException()
        if (TextUtils.isEmpty(application.statisticsAppName())) throw StatisticsConfigException()
        application.statisticsAppName()
    }
}

/**
 * Falls back to "1.0.0" when the package cannot be found.
 */
fun Context.getVersionName(): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName!!
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "1.0.0"
    }
}
fun Context.getApplication(): Application? {
    return applicationContext as? Application
}

fun Context.isStatisticsEnabled(): Boolean {
    if (getApplication() == null) {
        return false
    }
    val application = getApplication()
    return if (application !is StatisticsApplication) {
        false
    } else application.statisticsEnabled()
}

/**
 * Returns true when the server accepted the report or one was already sent today. Returns false on
 * a missing name, a failed or non-200 response, or any exception. Only the first stored record is
 * used.
 */
fun Context.reportUserStatistics(statisticsDatabase: StatisticsDatabase, appName: String?): Boolean {
    val userRecords = statisticsDatabase.userDao().queryAll()
    var userRecord: UserRecord
    var isNewUser = false
    if (userRecords.isEmpty()) {
        isNewUser = true
        val uuid = UUID.randomUUID().toString()
        // This record is stored only after the server accepts it, so a failed first report makes a
        // new UUID on the next attempt.
        userRecord = UserRecord(uuid)
    } else {
        userRecord = userRecords[0]
    }
    if (appName == null || TextUtils.isEmpty(appName)) return false
    userRecord.appName = appName
    userRecord.appVersion = getVersionName()
    if (!isNewUser) {
        // Report at most once per day: skip until the start of the next day
        val c = Calendar.getInstance()
        c.timeInMillis = userRecord.reportTime
        c[Calendar.SECOND] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MILLISECOND] = 0
        c.add(Calendar.DATE, 1)
        // For example, a last report at 10:30 on day D gives midnight starting day D+1, so calls
        // before then return true without a request.
        val timeEnd = c.timeInMillis
        if (System.currentTimeMillis() < timeEnd) return true
    }
    try {
        val headMap: MutableMap<String, String> = HashMap()
        headMap["Content-Type"] = "application/x-www-form-urlencoded"
        headMap["Accept"] = "application/json"
        val body: MutableMap<String, String> = HashMap()
        body["uu"] = userRecord.uuid
        // Flags whether this is the first report for this UUID.
        body["aa"] = if (isNewUser) "1" else "0"
        body["ii"] = userRecord.appName
        body["app_ver"] = userRecord.appVersion
        body["rr"] = System.currentTimeMillis().toString() + ""
        val call =
            ApiClientProvider.getApi(applicationContext).statisticsUser(headMap, body).execute()

        if (call!!.isSuccessful()) {
            val result = (call.body() ?: return false)
            // A successful HTTP status alone is not enough: the body's head code must also be 200
            // before anything is saved.
            if (result.head.code != 200) return false
            if (isNewUser) {
                userRecord.reportTime = System.currentTimeMillis()
                statisticsDatabase.userDao().insert(userRecord)
                return true
            }
            statisticsDatabase.userDao().updateTime(userRecord.uuid, System.currentTimeMillis())
            return true
        }
        return false
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}
