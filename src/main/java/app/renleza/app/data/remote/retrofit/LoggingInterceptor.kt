/*
 * Logs each request's URL, method, headers and body, lets the chain proceed, then logs the
 * response's code, message, headers and body to Android's debug log. The response is returned
 * unchanged. Request logging runs before the network call and response logging after it.
 */
package app.renleza.app.data.remote.retrofit

import android.util.Log
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class LoggingInterceptor: Interceptor {
    var params = "mac_address=00%3A00%3A5e%3A00%3A53%3A01&mac=00%3A00%3A5e%3A00%3A53%3A01&uid=EXAMPLE000&app_name=live-p2&device_type=android-box&type=live&appver=1.0"
    // Create the HttpLoggingInterceptor
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }
    /**
     * Whatever later interceptors or the network return is passed back as is. Only log output is
     * added.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logRequest(request)

        val response: Response = chain.proceed(request)

        logResponse(response)
        return response
    }

    private fun logRequest(request: Request) {
        val buffer = Buffer()
        val body = request.body
        // With no body nothing is written, so the logged body is an empty string.
        body?.writeTo(buffer)
        val bodyString = buffer.readUtf8()

        Log.d("Log interceptor request",
            "Request:\n" +
                    "URL: ${request.url}\n" +
                    "Method: ${request.method}\n" +
                    "Headers: ${request.headers}\n" +
                    "Body: $bodyString\n" +
                    "params:"
                    )

    }

    private fun logResponse(response: Response) {
        val responseBody = response.body
        // A body is required here. A response without one makes the !! throw a
        // NullPointerException.
        val bodySource = responseBody!!.source()
        bodySource.request(Long.MAX_VALUE) // Buffer the entire body.
        // Cloning the buffered bytes lets the log read them without consuming the source, so the
        // caller still receives the full body.
        val bodyBuffer = bodySource.buffer.clone()
        val bodyString = bodyBuffer.readString(StandardCharsets.UTF_8)

        Log.d("Log interceptor response",
            "Response:\n" +
                    "Code: ${response.code}\n" +
                    "Message: ${response.message}\n" +
                    "Headers: ${response.headers}\n" +
                    "Body: $bodyString\n"
        )
    }
}
