// Stand-in for the statistics SDK's server client. There is no statistics server: every call fails
// with an IOException, which the caller treats as "not reported".
package apiclient

import android.content.Context
import java.io.IOException

object ApiClientProvider {
    @JvmStatic
    fun getApi(context: Context): Api = Api()

    class Api {
        fun statisticsUser(head: Map<String, String>, body: Map<String, String>): Call = Call()
    }

    class Call {
        fun execute(): Response? = throw IOException("no statistics server")
    }

    class Response(private val successful: Boolean, private val body: Result?) {
        fun isSuccessful(): Boolean = successful

        fun body(): Result? = body
    }

    class Result(val head: Head)

    class Head(val code: Int)
}
