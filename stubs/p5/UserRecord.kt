// Stand-in for the statistics SDK's stored user record.
package p5

class UserRecord(var uuid: String) {
    var appName: String = ""
    var appVersion: String = ""
    var reportTime: Long = 0
}
