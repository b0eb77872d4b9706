/*
 * Uploads locally stored event records, grouped by event name, to a statistics service, and
 * deletes them once the server answers with code 200. A run needs at least one user record, whose
 * uuid identifies the sender, and a non-empty "app_name" input. With several event groups, one
 * request carries a JSON map of per-name counts. With exactly one group, a single-event request
 * carries that name and its count. A non-successful response, a missing body or a thrown exception
 * ends the run as failure, and the records stay in the database.
 */
package com.fenvaro.promotion.statistics.worker

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import appinfo.getVersionName
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import statsapi.ApiClientProvider
import statsdata.EventRecord

class StatisticsEventWorker(
    private val context: Context,
    private val parameters: WorkerParameters
) : Worker(context, parameters) {

    /**
     * Lazy, so the database instance is only fetched when doWork first touches it.
     */
    private val database by lazy {
        StatisticsDatabase.getInstance(context)
    }

    override fun doWork(): Result {
        val userRecordList = database.eventDao().queryUsers()
        // Without a user record there is no uuid to send, so the work is retried later instead of
        // failing.
        if (userRecordList.isEmpty()) return Result.retry()
        val userRecord = userRecordList[0]
        val appName = parameters.inputData.getString("app_name")
        val eventMap = database.eventDao().queryEventsGroupByName()
        // When there are no events, this returns success before the app name is checked, because
        // there is nothing to upload.
        if (eventMap.isEmpty()) return Result.success()
        if (appName == null || TextUtils.isEmpty(appName)) return Result.retry()
        val versionName = getVersionName(context = context)
        val headerMap = hashMapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )
        return if (eventMap.size > 1) {
            // Several event names: send the count per name in one request
            try {
                val dataMap = mutableMapOf<String, Int>()
                // Groups with no records are skipped. For example, {"click": 3 records, "open": 1
                // record} becomes {"click": 3, "open": 1}.
                for ((key, value) in eventMap) {
                    if (value.isEmpty()) continue
                    dataMap[key] = value.size
                }
                // Moshi's generic Map adapter turns the count map into a JSON string, which is
                // sent as the form field "data".
                val data =
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
                        Map::class.java
                    ).toJson(dataMap)
                val map = hashMapOf(
                    "uu" to userRecord.uuid,
                    "ii" to appName,
                    "app_ver" to versionName,
                    "data" to data
                )
                val response =
                    ApiClientProvider.getService(context).statisticsEventList(headerMap, map).execute()
                if (!response.isSuccessful) return Result.failure()
                val result = response.body() ?: return Result.failure()
                if (result.head.code != 200) return Result.failure()
                // Records are deleted only after a confirmed code 200, so events from a failed
                // upload are sent again on a later run.
                for ((_, value) in eventMap) {
                    database.eventDao().deleteEvents(value)
                }
                Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure()
            }
        } else {
            // Here eventMap holds exactly one entry, and the loop just copies out its name and
            // record list.
            var key = ""
            var value: List<EventRecord> = mutableListOf()
            for ((outKey, outValue) in eventMap) {
                key = outKey
                value = outValue
            }
            if (value.isEmpty()) return Result.success()
            try {
                // The record's own uuid is used when it is present. An empty one falls back to the
                // user record's uuid.
                val uu = if (TextUtils.isEmpty(value[0].uuid)) userRecord.uuid else value[0].uuid
                val map = hashMapOf(
                    "uu" to uu,
                    "evn" to key,
                    "ii" to appName,
                    "app_ver" to versionName,
                    "val" to value.size.toString()
                )
                val response =
                    ApiClientProvider.getService(context).statisticsEvent(headerMap, map).execute()
                if (!response.isSuccessful) return Result.failure()
                val result = response.body() ?: return Result.failure()
                if (result.head.code != 200) return Result.failure()
                database.eventDao().deleteEvents(value)
                Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure()
            }
        }
    }
}
