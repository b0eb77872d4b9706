// Stand-in for the statistics SDK's database: user records kept in memory.
package com.fenvaro.promotion.statistics.db

import p5.UserRecord

class StatisticsDatabase {
    private val dao = UserDao()

    fun userDao() = dao

    class UserDao {
        private val records = ArrayList<UserRecord>()

        fun queryAll(): List<UserRecord> = ArrayList(records)

        fun insert(record: UserRecord) {
            records.add(record)
        }

        fun updateTime(uuid: String, time: Long) {
            records.filter { it.uuid == uuid }.forEach { it.reportTime = time }
        }
    }
}
