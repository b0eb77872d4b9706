// Stand-in for the maker's statistics SDK: the interface its Application implements.
package statistics

interface StatisticsApplication {
    fun statisticsAppName(): String = ""

    fun statisticsEnabled(): Boolean = false
}
