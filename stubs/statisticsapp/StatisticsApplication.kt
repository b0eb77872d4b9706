// The statistics SDK's interface under the name app/statistics imports it by.
package statisticsapp

typealias StatisticsApplication = statistics.StatisticsApplication
