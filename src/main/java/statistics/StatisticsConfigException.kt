/*
 * An IllegalArgumentException whose message defaults to a fixed text when none is given.
 */
package statistics

internal class StatisticsConfigException(
    msg: String = "请在Application中实现IStatisticsConfig接口并返回应用内部名称"
) : IllegalArgumentException(
    msg
)
